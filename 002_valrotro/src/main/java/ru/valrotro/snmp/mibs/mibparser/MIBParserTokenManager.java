/*
 * Turns the characters of a MIB module into tokens for the parser. getNextToken starts each token,
 * then jjMoveStringLiteralDfa0_0 to jjMoveStringLiteralDfa17_0 narrow a set of keyword and
 * punctuation candidates one character at a time. When no candidate can go on,
 * jjStopStringLiteralDfa_0 picks a state and jjMoveNfa_0 continues with the state-machine
 * patterns: names, numbers, quoted strings, comment runs and multi-word forms such as 'BIT
 * STRING'. Every step records the best match in jjmatchedKind and jjmatchedPos, so the longest
 * match wins and any extra characters are pushed back. All state is static and shared: construct
 * once, then use ReInit.
 */
package ru.valrotro.snmp.mibs.mibparser;

import java.io.IOException;

/**
 * Every field and matching method here is static, so all instances share one scanner state. Only
 * one token scan can be in progress at a time, and the instance made by the constructor serves
 * mainly to install the first stream.
 */
public class MIBParserTokenManager implements MIBParserConstants
{
    /**
     * Bit table for characters of 256 and above: jjCanMove_0 indexes it with hiByte >> 6 and tests
     * bit hiByte & 63. Entries 1 to 3 are all ones, and entry 0 lacks only bit 0, which belongs to
     * hiByte 0; that case goes to jjbitVec2 instead. So every character from 256 up passes.
     */
    static final long[] jjbitVec0 =
    {
        0xfffffffffffffffeL, -1L, -1L, -1L
    };

    /**
     * Used by jjCanMove_0 for characters 128 to 255, where hiByte is 0. There i2 = (curChar &
     * 0xff) >> 6 is 2 or 3, and both of those entries are all ones, so each such character passes.
     * Codes below 128 never reach this table.
     */
    static final long[] jjbitVec2 =
    {
        0L, 0L, -1L, -1L
    };

    /**
     * Flat list of follow-state groups; jjAddStates and jjCheckNAddStates take an inclusive index
     * range into it. Example: a single quote seen in start state 2 calls jjCheckNAddStates(0, 7).
     * That queues states 102, 103, 105, 106, 108, 109, 111 and 112, which begin the four
     * quoted-literal forms.
     */
    static final int[] jjnextStates =
    {
        102, 103, 105, 106, 108, 109, 111, 112, 18, 26, 32, 40, 47, 48, 50, 58,
        64, 96, 97, 99, 94, 100, 67, 83, 14, 15, 102, 103, 105, 106, 111, 112
    };

    /**
     * Fixed image for each token kind, indexed by kind. jjFillToken uses the entry as the token
     * text and falls back to the matched input when the entry is null. The null kinds are 1 to 5,
     * 13, 56, 58, 75 to 80, 82 to 84, 89, 90, 101 and 102. Kind 0 has the empty string and is used
     * for the end-of-input token.
     */
    public static final String[] jjstrLiteralImages =
    {
        "", null, null, null, null, null, "IpAddress", "NetworkAddress",
        "TimeTicks", "Unsigned32", "Counter32", "Counter64", "BITS", null,
        "Opaque", "Integer32", "INTEGER", "Gauge32", "Gauge", "Counter",
        "STATUS", "MAX-ACCESS", "ACCESS", "MIN-ACCESS", "MAX", "MIN",
        "AGENT-CAPABILITIES", "PRODUCT-RELEASE", "SUPPORTS", "INCLUDES",
        "CREATION-REQUIRES", "GROUP", "TRAP-TYPE", "ENTERPRISE", "VARIABLES",
        "DEFINITIONS", "NOTIFICATION-TYPE", "NOTIFICATION-GROUP",
        "NOTIFICATIONS", "MANDATORY-GROUPS", "WRITE-SYNTAX", "VARIATION",
        "DEFVAL", "IMPLIED", "REFERENCE", "TEXTUAL-CONVENTION",
        "OBJECT-IDENTITY", "MODULE-IDENTITY", "LAST-UPDATED", "ORGANIZATION",
        "CONTACT-INFO", "REVISION", "OBJECT-TYPE", "IMPLICIT", "IMPORTS",
        "SEQUENCE", null, "CHOICE", null, "OBJECT-GROUP", "OBJECTS", "OBJECT",
        "DISPLAY-HINT", "UNITS", "INDEX", "SIZE", "AUGMENTS", "DESCRIPTION",
        "FROM", "MACRO", "MODULE-COMPLIANCE", "MODULE", "SYNTAX", "BEGIN",
        "END", null, null, null, null, null, null, "::=", null, null, null,
        "APPLICATION", "UNIVERSAL", "NsapAddres", "UInteger32", null, null,
        ";", ",", "(", "|", ")", "{", "}", "-", "..", ".", null, null
    };

    /**
     * Only one lexical state exists, so SwitchTo accepts 0 alone and curLexState stays 0
     * throughout.
     */
    public static final String[] lexStateNames =
    {
        "DEFAULT"
    };

    /**
     * Bit (kind & 63) of word (kind >> 6) is set for each kind that getNextToken returns to the
     * parser. The clear bits cover kinds 1, 2 and 3 in the first word, kind 90 in the second, and
     * every kind above 102.
     */
    static final long[] jjtoToken =
    {
        0xfffffffffffffff1L, 0x7ffbffffffL,
    };
    /**
     * Marks kinds 2 and 3, and kind 90 in the second word, as skipped. getNextToken decides from
     * jjtoToken and jjtoSpecial alone: any kind outside jjtoToken is dropped unless jjtoSpecial
     * keeps it.
     */
    static final long[] jjtoSkip =
    {
        0xcL, 0x4000000L,
    };
    /**
     * Kind 90, bit 26 of the second word, is kept as a special token and chained onto the next
     * real token rather than returned. In jjMoveNfa_0 it is the run that starts with two hyphens
     * (states 46 and 47). The run ends on a character in state 48's mask, or on a carriage return
     * followed by a line feed (states 50 and 49).
     */
    static final long[] jjtoSpecial =
    {
        0x0L, 0x4000000L,
    };
    /**
     * Non-null once a constructor or ReInit has supplied a stream; while it is set, the
     * constructor refuses to run. The reading itself goes through static ASCII_UCodeESC_CharStream
     * calls, not through this field.
     */
    private static ASCII_UCodeESC_CharStream input_stream;
    /**
     * One slot per automaton state, 114 in all. Each slot stamps the round in which its state was
     * last queued, so jjCheckNAdd adds a state at most once per character.
     */
    private static final int[] jjrounds = new int[114];

    /**
     * Two halves of 114 slots each. jjMoveNfa_0 reads the live states from one half and writes the
     * states for the next character into the other, swapping the halves after every character.
     */
    private static final int[] jjstateSet = new int[228];

    /**
     * Character under examination; every matching method switches on it. When scanning stops it
     * holds the first character that no pattern accepted.
     */
    protected static char curChar;

    static int curLexState = 0;

    /**
     * ReInit restores curLexState to this value.
     */
    static int defaultLexState = 0;

    /**
     * Write index into jjstateSet for the states reached on the next character.
     */
    static int jjnewStateCnt;

    /**
     * Current round number. jjMoveNfa_0 raises it once per character, and ReInitRounds resets it
     * before it can reach Integer.MAX_VALUE.
     */
    static int jjround;

    /**
     * Zero-based offset, within the current token, of the last character of the best match so far.
     * getNextToken uses it to push back any characters read beyond the match.
     */
    static int jjmatchedPos;

    /**
     * Kind of the best match so far. 0x7fffffff means no match, which getNextToken turns into a
     * lexical error.
     */
    static int jjmatchedKind;

    /**
     * Called when literal matching stops after characters 0 to pos, with candidates active0 and
     * active1 still alive. It decides whether the text read so far counts as kind 101 and returns
     * the automaton state from which jjMoveNfa_0 resumes, or -1 for none. Example: after 'BEG' and
     * a space only BEGIN (bit 9 of active1) is alive, so case 2 records kind 101 at position 2 and
     * returns 53.
     */
    private static final int jjStopStringLiteralDfa_0(int pos, long active0, long active1)
    {
        // The non-53 states returned here stand at the same prefix on the automaton's multi-word
        // paths. Case 1 returns 82 after 'OB', case 4 returns 68 after 'OBJEC', and case 2 returns
        // 114 after 'BIT'. So 'OBJECT IDENTIFIER' or 'BIT STRING' can still complete once the
        // literal matcher gives up.
        switch (pos)
        {
        case 0:
            // Bit 34 of active1 is kind 98 ('-'); state 46 is where a second hyphen starts the
            // kind 90 run.
            if ((active1 & 0x400000000L) != 0L)
                return 46;
            // Candidates beginning with 'O' (Opaque, ORGANIZATION and the OBJECT family) resume in
            // state 67. From there both 'OCTET STRING' and 'OBJECT IDENTIFIER' are reachable. Any
            // first letter that matches nothing longer stays as kind 101.
            if ((active0 & 0x3812400000004000L) != 0L)
            {
                jjmatchedKind = 101;
                return 67;
            }
            if ((active0 & 0x20400000000L) != 0L)
            {
                jjmatchedKind = 101;
                return 29;
            }
            if ((active0 & 0xc26d9dfaefef8ec0L) != 0L || (active1 & 0x1e004fdL) != 0L)
            {
                jjmatchedKind = 101;
                return 53;
            }
            if ((active0 & 0x1000L) != 0L || (active1 & 0x200L) != 0L)
            {
                jjmatchedKind = 101;
                return 11;
            }
            // A lone ':' that could only have grown into '::=' (kind 81) ends as kind 4, with no
            // state to continue in.
            if ((active1 & 0x20000L) != 0L)
            {
                jjmatchedKind = 4;
                return -1;
            }
            if ((active0 & 0x80000010100000L) != 0L || (active1 & 0x102L) != 0L)
            {
                jjmatchedKind = 101;
                return 94;
            }
            // Candidates starting with 'T' resume in state 42, the first step of the 'TYPE
            // NOTATION' path in the automaton.
            if ((active0 & 0x200100000100L) != 0L)
            {
                jjmatchedKind = 101;
                return 42;
            }
            return -1;

        // Two characters read: jjmatchedPos is now set as well, because the match covers two
        // characters rather than one.
        case 1:
            if ((active0 & 0x1000L) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 1;
                return 3;
            }
            if ((active0 & 0xc26fbdfbffffcfc0L) != 0L || (active1 & 0x1e007ffL) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 1;
                return 53;
            }
            if ((active0 & 0x20400000000L) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 1;
                return 28;
            }
            // The SEQUENCE candidate after 'SE' resumes in state 93, which expects 'Q' on the
            // 'SEQUENCE OF' path.
            if ((active0 & 0x80000000000000L) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 1;
                return 93;
            }
            // '::' not followed by '=': only the first ':' becomes kind 4, at position 0. Example
            // '::x': curPos ends at 3, so getNextToken backs up 3 - 0 - 1 = 2 characters and
            // rereads the second ':' as a token of its own.
            if ((active1 & 0x20000L) != 0L)
            {
                if (jjmatchedPos == 0)
                {
                    jjmatchedKind = 4;
                    jjmatchedPos = 0;
                }
                return -1;
            }
            if ((active0 & 0x3810400000000000L) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 1;
                return 82;
            }
            return -1;

        // From here on, most branches leave a match alone if one is already recorded at this exact
        // position.
        case 2:
            if ((active0 & 0xc26fbffffc5fcfc0L) != 0L || (active1 & 0x1e003ffL) != 0L)
            {
                // A keyword completed at this length, such as 'MIN' (kind 25), set when
                // jjMoveStringLiteralDfa2_0 read the 'N', is kept rather than replaced by kind
                // 101.
                if (jjmatchedPos != 2)
                {
                    jjmatchedKind = 101;
                    jjmatchedPos = 2;
                }
                return 53;
            }
            if ((active0 & 0x3810400000000000L) != 0L)
            {
                if (jjmatchedPos != 2)
                {
                    jjmatchedKind = 101;
                    jjmatchedPos = 2;
                }
                return 81;
            }
            // Reached, for example, after 'MAX' when MAX-ACCESS was still a candidate. The
            // complete keyword already recorded (kind 24) stays, and state 53 lets only a longer
            // run replace it.
            if ((active0 & 0x3a00000L) != 0L || (active1 & 0x400L) != 0L)
                return 53;
            if ((active0 & 0x80000000000000L) != 0L)
            {
                if (jjmatchedPos != 2)
                {
                    jjmatchedKind = 101;
                    jjmatchedPos = 2;
                }
                return 92;
            }
            // After 'BIT' with only BITS left and no 'S' following, the text counts as kind 101
            // and resumes in state 114. A separator there enters the 'BIT STRING' path instead of
            // ending the token.
            if ((active0 & 0x1000L) != 0L)
            {
                if (jjmatchedPos != 2)
                {
                    jjmatchedKind = 101;
                    jjmatchedPos = 2;
                }
                return 114;
            }
            // A ':' candidate still open at this length was really '::' plus something else; as in
            // case 1, only the first ':' survives as kind 4.
            if ((active1 & 0x20000L) != 0L)
            {
                if (jjmatchedPos == 0)
                {
                    jjmatchedKind = 4;
                    jjmatchedPos = 0;
                }
                return -1;
            }
            return -1;

        // Four characters read: 'OBJE' goes to state 80 and 'SEQU' to state 91, continuing those
        // multi-word paths.
        case 3:
            if ((active0 & 0x3810400000000000L) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 3;
                return 80;
            }
            // BITS, SIZE and FROM (kinds 12, 65 and 68) are complete at this length and their kind
            // was recorded when the last letter was read, so only state 53 is returned.
            if ((active0 & 0x1000L) != 0L || (active1 & 0x12L) != 0L)
                return 53;
            if ((active0 & 0x80000000000000L) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 3;
                return 91;
            }
            // Any other surviving keyword prefix of four characters becomes kind 101 and continues
            // as a general run in state 53.
            if ((active0 & 0xc26fbffffcffcfc0L) != 0L || (active1 & 0x1e003edL) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 3;
                return 53;
            }
            return -1;

        // Five characters read: 'OBJEC' resumes in state 68, just before the 'T' of 'OBJECT'.
        case 4:
            if ((active0 & 0x3810400000000000L) != 0L)
            {
                if (jjmatchedPos != 4)
                {
                    jjmatchedKind = 101;
                    jjmatchedPos = 4;
                }
                return 68;
            }
            // Gauge, GROUP, UNITS, INDEX, MACRO and BEGIN are five letters long, and Gauge32
            // shares the 'Gauge' prefix. The kind recorded when the last letter was read stands,
            // and state 53 may still extend it.
            if ((active0 & 0x8000000080060000L) != 0L || (active1 & 0x221L) != 0L)
                return 53;
            if ((active0 & 0x426fbfff7cf9cfc0L) != 0L || (active1 & 0x1e001ccL) != 0L)
            {
                if (jjmatchedPos != 4)
                {
                    jjmatchedKind = 101;
                    jjmatchedPos = 4;
                }
                return 53;
            }
            if ((active0 & 0x80000000000000L) != 0L)
            {
                if (jjmatchedPos != 4)
                {
                    jjmatchedKind = 101;
                    jjmatchedPos = 4;
                }
                return 90;
            }
            return -1;

        // Six characters read: 'SEQUEN' resumes in state 89.
        case 5:
            if ((active0 & 0x80000000000000L) != 0L)
            {
                if (jjmatchedPos != 5)
                {
                    jjmatchedKind = 101;
                    jjmatchedPos = 5;
                }
                return 89;
            }
            // Candidates whose six-letter keyword (Opaque, STATUS, ACCESS, DEFVAL, CHOICE, MODULE,
            // SYNTAX) was already recorded at this length keep that kind.
            if ((active0 & 0x200840000504000L) != 0L || (active1 & 0x1c0L) != 0L)
                return 53;
            if ((active0 & 0x406f3bff7cab8fc0L) != 0L || (active1 & 0x1e0000cL) != 0L)
            {
                if (jjmatchedPos != 5)
                {
                    jjmatchedKind = 101;
                    jjmatchedPos = 5;
                }
                return 53;
            }
            // After 'OBJECT', whose kind 61 was recorded when the 'T' was read, state 115 lets
            // separators and 'IDENTIFIER' follow to form kind 58. No new kind is set here.
            if ((active0 & 0x3810400000000000L) != 0L)
                return 115;
            return -1;

        // From this length up only long keywords remain, so most branches either keep the recorded
        // keyword or fall back to kind 101 at this position.
        case 6:
            if ((active0 & 0x10400800000b0c00L) != 0L)
                return 53;
            if ((active0 & 0x80000000000000L) != 0L)
            {
                if (jjmatchedPos != 6)
                {
                    jjmatchedKind = 101;
                    jjmatchedPos = 6;
                }
                return 85;
            }
            if ((active0 & 0x483ff3ff7ca083c0L) != 0L || (active1 & 0x1e0004cL) != 0L)
            {
                if (jjmatchedPos != 6)
                {
                    jjmatchedKind = 101;
                    jjmatchedPos = 6;
                }
                return 53;
            }
            return -1;

        // Eight characters read: the SEQUENCE candidate resumes in state 116, the start of the
        // 'SEQUENCE OF' tail.
        case 7:
            if ((active0 & 0x28000030000000L) != 0L || (active1 & 0x4L) != 0L)
                return 53;
            if ((active0 & 0x80000000000000L) != 0L)
                return 116;
            if ((active0 & 0x4817f3ff4ca08fc0L) != 0L || (active1 & 0x1e00048L) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 7;
                return 53;
            }
            return -1;

        // Lengths 9 to 17 follow the same split: candidates whose keyword of this length has been
        // recorded return 53 untouched, and the rest become kind 101 here.
        case 8:
            if ((active0 & 0x120500008d40L) != 0L || (active1 & 0x400000L) != 0L)
                return 53;
            if ((active0 & 0x4817e1fa4ca00280L) != 0L || (active1 & 0x1a00048L) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 8;
                return 53;
            }
            return -1;

        case 9:
            if ((active0 & 0x200a00200L) != 0L || (active1 & 0x1800000L) != 0L)
                return 53;
            if ((active0 & 0x4817e1f84c000080L) != 0L || (active1 & 0x200048L) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 9;
                return 53;
            }
            return -1;

        case 10:
            if ((active0 & 0x10000800000000L) != 0L || (active1 & 0x200008L) != 0L)
                return 53;
            if ((active0 & 0x4807e1f04c000080L) != 0L || (active1 & 0x40L) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 10;
                return 53;
            }
            return -1;

        case 11:
            if ((active0 & 0xe0f04c000080L) != 0L || (active1 & 0x40L) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 11;
                return 53;
            }
            if ((active0 & 0x4807010000000000L) != 0L)
                return 53;
            return -1;

        case 12:
            if ((active0 & 0x4000000000L) != 0L)
                return 53;
            if ((active0 & 0xe0b04c000080L) != 0L || (active1 & 0x40L) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 12;
                return 53;
            }
            return -1;

        case 13:
            if ((active0 & 0xe0b04c000000L) != 0L || (active1 & 0x40L) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 13;
                return 53;
            }
            if ((active0 & 0x80L) != 0L)
                return 53;
            return -1;

        case 14:
            if ((active0 & 0x20b044000000L) != 0L || (active1 & 0x40L) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 14;
                return 53;
            }
            if ((active0 & 0xc00008000000L) != 0L)
                return 53;
            return -1;

        case 15:
            if ((active0 & 0x8000000000L) != 0L)
                return 53;
            if ((active0 & 0x203044000000L) != 0L || (active1 & 0x40L) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 15;
                return 53;
            }
            return -1;

        case 16:
            if ((active0 & 0x1040000000L) != 0L || (active1 & 0x40L) != 0L)
                return 53;
            if ((active0 & 0x202004000000L) != 0L)
            {
                jjmatchedKind = 101;
                jjmatchedPos = 16;
                return 53;
            }
            return -1;

        // No keyword is longer than 18 characters, so longer positions have no continuation state.
        default:
            return -1;
        }
    }

    /**
     * Literal matching stopped after character pos. Work out the continuation state and run the
     * automaton from the following character, which is already in curChar. Returns the total
     * number of characters read.
     */
    private static final int jjStartNfa_0(int pos, long active0, long active1)
    {
        return jjMoveNfa_0(jjStopStringLiteralDfa_0(pos, active0, active1), pos + 1);
    }

    /**
     * Finishes a token whose last character is at pos without reading further. It is used only for
     * punctuation that no longer token can start with.
     */
    private static final int jjStopAtPos(int pos, int kind)
    {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        return pos + 1;
    }

    /**
     * Records a complete keyword or symbol of the given kind, then reads one more character and
     * lets the automaton try to extend from state. A name that merely begins with a keyword can
     * therefore still win as the longer match.
     */
    private static final int jjStartNfaWithStates_0(int pos, int kind, int state)
    {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        try
        {
            // The lookahead character belongs to the next position. At end of input, the match
            // just recorded stands and pos + 1 characters count as read.
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            return pos + 1;
        }
        return jjMoveNfa_0(state, pos + 1);
    }

    /**
     * First character of a token. Single-character punctuation is finished at once, and ':' and
     * '.' start the '::=' and '..' literals. Each capital letter that begins some keyword opens
     * the candidate set of keywords with that initial, and anything else goes straight to the
     * automaton.
     */
    private static final int jjMoveStringLiteralDfa0_0()
    {
        switch (curChar)
        {
        // Codes 40, 41, 44, 59, 123, 124 and 125 are '(', ')', ',', ';', '{', '|' and '}',
        // matching kinds 93, 95, 92, 91, 96, 94 and 97 in jjstrLiteralImages.
        case 40:
            return jjStopAtPos(0, 93);

        case 41:
            return jjStopAtPos(0, 95);

        case 44:
            return jjStopAtPos(0, 92);

        case 45:
            // '-' is kind 98 on its own, but the automaton continues in state 46, so a second '-'
            // turns the text into a kind 90 run instead.
            return jjStartNfaWithStates_0(0, 98, 46);

        case 46:
            // A single '.' is recorded as kind 100 first. If the next character is not '.', that
            // match stands, because jjStopStringLiteralDfa_0 finds no state for the '..'
            // candidate.
            jjmatchedKind = 100;
            return jjMoveStringLiteralDfa1_0(0L, 0x800000000L);

        // ':' only has the '::=' candidate, kind 81, which is bit 17 of the second word.
        case 58:
            return jjMoveStringLiteralDfa1_0(0L, 131072L);

        case 59:
            return jjStopAtPos(0, 91);

        case 65:
            // For 'A' the candidates are ACCESS and AGENT-CAPABILITIES (bits 22 and 26 of the
            // first word) and AUGMENTS and APPLICATION (kinds 66 and 85).
            return jjMoveStringLiteralDfa1_0(71303168L, 2097156L);

        case 66:
            // 'B' keeps BITS (bit 12) and BEGIN (kind 73, bit 9 of the second word). Example
            // 'BITS' runs B, I, T through three narrowing steps and ends in
            // jjMoveStringLiteralDfa3_0 with kind 12.
            return jjMoveStringLiteralDfa1_0(4096L, 512L);

        case 67:
            return jjMoveStringLiteralDfa1_0(145241089056967680L, 0L);

        case 68:
            return jjMoveStringLiteralDfa1_0(4611690450833637376L, 8L);

        case 69:
            return jjMoveStringLiteralDfa1_0(8589934592L, 1024L);

        case 70:
            return jjMoveStringLiteralDfa1_0(0L, 16L);

        case 71:
            return jjMoveStringLiteralDfa1_0(2147876864L, 0L);

        case 73:
            return jjMoveStringLiteralDfa1_0(27030394394214464L, 1L);

        case 76:
            return jjMoveStringLiteralDfa1_0(281474976710656L, 0L);

        case 77:
            return jjMoveStringLiteralDfa1_0(141287304986624L, 224L);

        case 78:
            return jjMoveStringLiteralDfa1_0(481036337280L, 8388608L);

        case 79:
            return jjMoveStringLiteralDfa1_0(4040362184448950272L, 0L);

        case 80:
            return jjMoveStringLiteralDfa1_0(134217728L, 0L);

        case 82:
            return jjMoveStringLiteralDfa1_0(2269391999729664L, 0L);

        case 83:
            return jjMoveStringLiteralDfa1_0(36028797288448000L, 258L);

        case 84:
            return jjMoveStringLiteralDfa1_0(35188667056384L, 0L);

        case 85:
            // The constant is negative only because bit 63 (UNITS) is set, alongside Unsigned32
            // (bit 9). UNIVERSAL and UInteger32 are kinds 86 and 88 in the second word.
            return jjMoveStringLiteralDfa1_0(-9223372036854775296L, 20971520L);

        case 86:
            return jjMoveStringLiteralDfa1_0(2216203124736L, 0L);

        case 87:
            return jjMoveStringLiteralDfa1_0(1099511627776L, 0L);

        // The braces and the bar cannot begin anything longer, so each ends the token immediately.
        case 123:
            return jjStopAtPos(0, 96);

        case 124:
            return jjStopAtPos(0, 94);

        case 125:
            return jjStopAtPos(0, 97);

        default:
            // Digits, lower-case letters, quotes, whitespace and capitals that begin no keyword
            // (such as 'H' or 'X') start the automaton in state 2 at position 0.
            return jjMoveNfa_0(2, 0);
        }
    }

    /**
     * Reads the second character. Each branch keeps only the candidates present both in the
     * incoming sets and in its own set; the narrowed sets pass to jjMoveStringLiteralDfa2_0, which
     * discards the branch if nothing is left.
     */
    private static final int jjMoveStringLiteralDfa1_0(long active0, long active1)
    {
        try
        {
            // curChar moves on to the character at position 1.
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            // End of input after one character. jjStopStringLiteralDfa_0 records what the first
            // character alone counts as, for example kind 4 for a lone ':', and one character is
            // reported read.
            jjStopStringLiteralDfa_0(0, active0, active1);
            return 1;
        }
        switch (curChar)
        {
        case 46:
            // '..' completes kind 99. Without the '.' candidate a second dot falls through to the
            // default path instead.
            if ((active1 & 0x800000000L) != 0L)
                return jjStopAtPos(1, 99);
            break;
        case 58:
            // '::' keeps the '::=' candidate alive for the '=' check in jjMoveStringLiteralDfa2_0.
            return jjMoveStringLiteralDfa2_0(active0, 0L, active1, 131072L);

        case 65:
            return jjMoveStringLiteralDfa2_0(active0, 284240954523648L, active1, 0x20L);

        case 66:
            return jjMoveStringLiteralDfa2_0(active0, 4039799234495512576L, active1, 0L);

        case 67:
            return jjMoveStringLiteralDfa2_0(active0, 4194304L, active1, 0L);

        case 69:
            return jjMoveStringLiteralDfa2_0(active0, 38337805797031936L, active1, 0x208L);

        case 71:
            return jjMoveStringLiteralDfa2_0(active0, 67108864L, active1, 0L);

        case 72:
            return jjMoveStringLiteralDfa2_0(active0, 144115188075855872L, active1, 0L);

        case 73:
            return jjMoveStringLiteralDfa2_0(active0, 4611686018469335040L, active1, 16777218L);

        case 77:
            return jjMoveStringLiteralDfa2_0(active0, 27030393857245184L, active1, 0L);

        case 78:
            return jjMoveStringLiteralDfa2_0(active0, -9223372027727904768L, active1, 4195329L);

        case 79:
            return jjMoveStringLiteralDfa2_0(active0, 1267118431535104L, active1, 0xc0L);

        case 80:
            return jjMoveStringLiteralDfa2_0(active0, 0L, active1, 0x200000L);

        case 82:
            return jjMoveStringLiteralDfa2_0(active0, 564057115459584L, active1, 0x10L);

        case 84:
            return jjMoveStringLiteralDfa2_0(active0, 1048576L, active1, 0L);

        case 85:
            return jjMoveStringLiteralDfa2_0(active0, 268435456L, active1, 4L);

        case 89:
            return jjMoveStringLiteralDfa2_0(active0, 0L, active1, 0x100L);

        case 97:
            return jjMoveStringLiteralDfa2_0(active0, 393216L, active1, 0L);

        case 101:
            return jjMoveStringLiteralDfa2_0(active0, 128L, active1, 0L);

        case 105:
            return jjMoveStringLiteralDfa2_0(active0, 256L, active1, 0L);

        case 110:
            return jjMoveStringLiteralDfa2_0(active0, 33280L, active1, 0L);

        case 111:
            return jjMoveStringLiteralDfa2_0(active0, 527360L, active1, 0L);

        case 112:
            return jjMoveStringLiteralDfa2_0(active0, 16448L, active1, 0L);

        case 115:
            return jjMoveStringLiteralDfa2_0(active0, 0L, active1, 0x800000L);

        default:
            break;
        }
        // No branch applies to the second character. Treat the first character's candidates as
        // stopped at position 0 and let the automaton judge this character.
        return jjStartNfa_0(0, active0, active1);
    }

    /**
     * Reads the third character. The old sets are the candidates that survived two characters, and
     * the new sets are the ones the previous character's branch allows.
     */
    private static final int jjMoveStringLiteralDfa2_0(long old0, long active0, long old1, long active1)
    {
        // An empty intersection means the previous character broke every candidate. Fall back to
        // the sets as they stood and let the automaton take that character from position 1.
        // Example: 'B' then 'a' leaves nothing of BITS or BEGIN, so 'B' resumes as kind 101 in
        // state 11.
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(0, old0, old1);
        try
        {
            // Only read once some candidate is known to survive.
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            // End of input after two characters: any partial keyword is settled by
            // jjStopStringLiteralDfa_0 and two characters count as read.
            jjStopStringLiteralDfa_0(1, active0, active1);
            return 2;
        }
        switch (curChar)
        {
        case 61:
            // '::=' is complete (kind 81). Nothing extends it, so the token ends without
            // lookahead.
            if ((active1 & 0x20000L) != 0L)
                return jjStopAtPos(2, 81);
            break;
        case 65:
            return jjMoveStringLiteralDfa3_0(active0, 4296015936L, active1, 0L);

        case 67:
            return jjMoveStringLiteralDfa3_0(active0, 541065216L, active1, 0x20L);

        case 68:
            // 'END' is complete (kind 74). The automaton continues from state 53, so if the
            // following characters fit there, the longer match replaces it.
            if ((active1 & 0x400L) != 0L)
                return jjStartNfaWithStates_0(2, 74, 53);
            return jjMoveStringLiteralDfa3_0(active0, 140737488355328L, active1, 0xc1L);

        case 69:
            return jjMoveStringLiteralDfa3_0(active0, 1140850688L, active1, 0L);

        case 70:
            return jjMoveStringLiteralDfa3_0(active0, 22024592293888L, active1, 0L);

        case 71:
            return jjMoveStringLiteralDfa3_0(active0, 562949953421312L, active1, 0x204L);

        case 73:
            return jjMoveStringLiteralDfa3_0(active0, -9223370937343148032L, active1, 4194304L);

        case 74:
            return jjMoveStringLiteralDfa3_0(active0, 4039799234495512576L, active1, 0L);

        case 78:
            // 'MIN' is complete (kind 25) but MIN-ACCESS may still follow, so the match is only
            // recorded and literal matching goes on.
            if ((active0 & 0x2000000L) != 0L)
            {
                jjmatchedKind = 25;
                jjmatchedPos = 2;
            }
            return jjMoveStringLiteralDfa3_0(active0, 1126449671045120L, active1, 0x100L);

        case 79:
            return jjMoveStringLiteralDfa3_0(active0, 144115190357557248L, active1, 0x10L);

        case 80:
            return jjMoveStringLiteralDfa3_0(active0, 27030394125680640L, active1, 0x200000L);

        case 81:
            return jjMoveStringLiteralDfa3_0(active0, 36028797018963968L, active1, 0L);

        case 82:
            return jjMoveStringLiteralDfa3_0(active0, 2216203124736L, active1, 0L);

        case 83:
            return jjMoveStringLiteralDfa3_0(active0, 4611967493404098560L, active1, 8L);

        case 84:
            return jjMoveStringLiteralDfa3_0(active0, 489626341376L, active1, 0L);

        case 86:
            return jjMoveStringLiteralDfa3_0(active0, 2251799813685248L, active1, 0L);

        case 88:
            // Likewise 'MAX' is recorded as kind 24 while MAX-ACCESS stays a candidate.
            if ((active0 & 0x1000000L) != 0L)
            {
                jjmatchedKind = 24;
                jjmatchedPos = 2;
            }
            return jjMoveStringLiteralDfa3_0(active0, 35184374185984L, active1, 0L);

        case 90:
            return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 2L);

        case 97:
            return jjMoveStringLiteralDfa3_0(active0, 16384L, active1, 0x800000L);

        case 109:
            return jjMoveStringLiteralDfa3_0(active0, 256L, active1, 0L);

        case 110:
            return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 0x1000000L);

        case 115:
            return jjMoveStringLiteralDfa3_0(active0, 512L, active1, 0L);

        case 116:
            return jjMoveStringLiteralDfa3_0(active0, 32896L, active1, 0L);

        case 117:
            return jjMoveStringLiteralDfa3_0(active0, 920576L, active1, 0L);

        default:
            break;
        }
        // The third character continues nothing: stop at position 1 with the narrowed sets and let
        // the automaton take over.
        return jjStartNfa_0(1, active0, active1);
    }

    /**
     * Reads character 3. It completes the four-letter keywords SIZE, FROM and BITS, and moves '-'
     * on for MAX-ACCESS and MIN-ACCESS.
     */
    private static final int jjMoveStringLiteralDfa3_0(long old0, long active0, long old1, long active1)
    {
        // As in every later step, an empty intersection falls back to the candidates from one
        // position earlier.
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(1, old0, old1);
        try
        {
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            jjStopStringLiteralDfa_0(2, active0, active1);
            return 3;
        }
        switch (curChar)
        {
        // '-' keeps MAX-ACCESS and MIN-ACCESS (bits 21 and 23) alive after 'MAX' or 'MIN'.
        case 45:
            return jjMoveStringLiteralDfa4_0(active0, 10485760L, active1, 0L);

        case 65:
            return jjMoveStringLiteralDfa4_0(active0, 562951027163136L, active1, 0L);

        case 67:
            return jjMoveStringLiteralDfa4_0(active0, 0L, active1, 8L);

        case 68:
            return jjMoveStringLiteralDfa4_0(active0, 549890031616L, active1, 0L);

        case 69:
            // 'SIZE' done as kind 65, if that candidate survived; otherwise 'E' continues the
            // other keywords.
            if ((active1 & 2L) != 0L)
                return jjStartNfaWithStates_0(3, 65, 53);
            return jjMoveStringLiteralDfa4_0(active0, 4039816835275751424L, active1, 1L);

        case 73:
            return jjMoveStringLiteralDfa4_0(active0, 146369719488741376L, active1, 0x200L);

        case 76:
            return jjMoveStringLiteralDfa4_0(active0, 9015995884634112L, active1, 0x200000L);

        case 77:
            // 'FROM' done as kind 68; any other 'M' here only continues candidates from the second
            // word.
            if ((active1 & 0x10L) != 0L)
                return jjStartNfaWithStates_0(3, 68, 53);
            return jjMoveStringLiteralDfa4_0(active0, 0L, active1, 4L);

        case 78:
            return jjMoveStringLiteralDfa4_0(active0, 67108864L, active1, 0L);

        case 79:
            return jjMoveStringLiteralDfa4_0(active0, 18014398509481984L, active1, 0L);

        case 80:
            return jjMoveStringLiteralDfa4_0(active0, 4611686022990790656L, active1, 0L);

        case 82:
            return jjMoveStringLiteralDfa4_0(active0, 0L, active1, 0x20L);

        case 83:
            // 'BITS' done as kind 12. An 'S' with no BITS candidate breaks out to the fallback
            // below.
            if ((active0 & 0x1000L) != 0L)
                return jjStartNfaWithStates_0(3, 12, 53);
            break;
        case 84:
            return jjMoveStringLiteralDfa4_0(active0, -9221928378086457344L, active1, 0x100L);

        case 85:
            return jjMoveStringLiteralDfa4_0(active0, 36169536654802944L, active1, 0xc0L);

        case 86:
            return jjMoveStringLiteralDfa4_0(active0, 4398046511104L, active1, 0x400000L);

        case 100:
            return jjMoveStringLiteralDfa4_0(active0, 64L, active1, 0L);

        case 101:
            return jjMoveStringLiteralDfa4_0(active0, 33024L, active1, 0L);

        case 103:
            return jjMoveStringLiteralDfa4_0(active0, 393216L, active1, 0L);

        case 105:
            return jjMoveStringLiteralDfa4_0(active0, 512L, active1, 0L);

        case 110:
            return jjMoveStringLiteralDfa4_0(active0, 527360L, active1, 0L);

        case 112:
            return jjMoveStringLiteralDfa4_0(active0, 0L, active1, 0x800000L);

        case 113:
            return jjMoveStringLiteralDfa4_0(active0, 16384L, active1, 0L);

        case 116:
            return jjMoveStringLiteralDfa4_0(active0, 0L, active1, 0x1000000L);

        case 119:
            return jjMoveStringLiteralDfa4_0(active0, 128L, active1, 0L);

        default:
            break;
        }
        // Stop at position 2 and continue in the automaton.
        return jjStartNfa_0(2, active0, active1);
    }

    /**
     * Reads character 4. It finishes BEGIN, MACRO, GROUP, UNITS and INDEX, and records Gauge while
     * Gauge32 stays open.
     */
    private static final int jjMoveStringLiteralDfa4_0(long old0, long active0, long old1, long active1)
    {
        // If the branch in jjMoveStringLiteralDfa3_0 left nothing, resume from position 2.
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(2, old0, old1);
        try
        {
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            jjStopStringLiteralDfa_0(3, active0, active1);
            return 4;
        }
        switch (curChar)
        {
        case 45:
            return jjMoveStringLiteralDfa5_0(active0, 281479271677952L, active1, 0L);

        case 65:
            return jjMoveStringLiteralDfa5_0(active0, 1133063922778112L, active1, 0x800100L);

        case 67:
            return jjMoveStringLiteralDfa5_0(active0, 4183914422571368448L, active1, 0L);

        case 69:
            return jjMoveStringLiteralDfa5_0(active0, 36029896530591744L, active1, 0x400004L);

        case 70:
            return jjMoveStringLiteralDfa5_0(active0, 481036337152L, active1, 0L);

        case 71:
            return jjMoveStringLiteralDfa5_0(active0, 65536L, active1, 0L);

        case 73:
            return jjMoveStringLiteralDfa5_0(active0, 9015995347763200L, active1, 0x200000L);

        case 76:
            return jjMoveStringLiteralDfa5_0(active0, 4611826755915743232L, active1, 0xc0L);

        case 78:
            // 'BEGIN' done as kind 73; other candidates with an 'N' here continue.
            if ((active1 & 0x200L) != 0L)
                return jjStartNfaWithStates_0(4, 73, 53);
            return jjMoveStringLiteralDfa5_0(active0, 562984313159680L, active1, 0L);

        case 79:
            if ((active1 & 0x20L) != 0L)
                return jjStartNfaWithStates_0(4, 69, 53);
            return jjMoveStringLiteralDfa5_0(active0, 268435456L, active1, 0L);

        case 80:
            // 'GROUP' done as kind 31.
            if ((active0 & 0x80000000L) != 0L)
                return jjStartNfaWithStates_0(4, 31, 53);
            break;
        case 82:
            return jjMoveStringLiteralDfa5_0(active0, 18031999285460992L, active1, 8L);

        case 83:
            // 'UNITS' done as kind 63; the test uses bit 63 directly because that bit is the sign
            // bit.
            if ((active0 & 0x8000000000000000L) != 0L)
                return jjStartNfaWithStates_0(4, 63, 53);
            return jjMoveStringLiteralDfa5_0(active0, 2251799817879552L, active1, 0L);

        case 84:
            return jjMoveStringLiteralDfa5_0(active0, 1140850944L, active1, 0L);

        case 85:
            return jjMoveStringLiteralDfa5_0(active0, 35185044226048L, active1, 0L);

        case 88:
            // 'INDEX' done as kind 64, bit 0 of the second word.
            if ((active1 & 1L) != 0L)
                return jjStartNfaWithStates_0(4, 64, 53);
            break;
        case 100:
            return jjMoveStringLiteralDfa5_0(active0, 64L, active1, 0L);

        case 101:
            // 'Gauge' is recorded as kind 18 at position 4 but not finished, because Gauge32 (bit
            // 17) still needs '3' and '2'. Example 'Gauge ' stops at the space and keeps kind 18.
            if ((active0 & 0x40000L) != 0L)
            {
                jjmatchedKind = 18;
                jjmatchedPos = 4;
            }
            return jjMoveStringLiteralDfa5_0(active0, 131072L, active1, 0x1000000L);

        case 103:
            return jjMoveStringLiteralDfa5_0(active0, 33280L, active1, 0L);

        case 111:
            return jjMoveStringLiteralDfa5_0(active0, 128L, active1, 0L);

        case 116:
            return jjMoveStringLiteralDfa5_0(active0, 527360L, active1, 0L);

        case 117:
            return jjMoveStringLiteralDfa5_0(active0, 16384L, active1, 0L);

        default:
            break;
        }
        // Stop at position 3 and continue in the automaton.
        return jjStartNfa_0(3, active0, active1);
    }

    /**
     * Reads character 5. It finishes CHOICE, DEFVAL, STATUS, ACCESS, SYNTAX and Opaque, and
     * records MODULE and OBJECT while their longer forms stay open.
     */
    private static final int jjMoveStringLiteralDfa5_0(long old0, long active0, long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(3, old0, old1);
        try
        {
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            jjStopStringLiteralDfa_0(4, active0, active1);
            return 5;
        }
        switch (curChar)
        {
        case 45:
            return jjMoveStringLiteralDfa6_0(active0, 1099578736640L, active1, 0L);

        case 51:
            // '3' after 'Gauge' keeps only Gauge32.
            return jjMoveStringLiteralDfa6_0(active0, 131072L, active1, 0L);

        case 65:
            return jjMoveStringLiteralDfa6_0(active0, 4611721202799476736L, active1, 0L);

        case 66:
            return jjMoveStringLiteralDfa6_0(active0, 17179869184L, active1, 0L);

        case 67:
            return jjMoveStringLiteralDfa6_0(active0, 10133099306287104L, active1, 0x200000L);

        case 68:
            return jjMoveStringLiteralDfa6_0(active0, 536870912L, active1, 0L);

        case 69:
            // 'CHOICE' done as kind 57.
            if ((active0 & 0x200000000000000L) != 0L)
                return jjStartNfaWithStates_0(5, 57, 53);
            // 'MODULE' recorded as kind 71 at position 5; MODULE-COMPLIANCE and MODULE-IDENTITY
            // can still extend it through '-'.
            if ((active1 & 0x80L) != 0L)
            {
                jjmatchedKind = 71;
                jjmatchedPos = 5;
            }
            return jjMoveStringLiteralDfa6_0(active0, 167125767487488L, active1, 0x40L);

        case 73:
            return jjMoveStringLiteralDfa6_0(active0, 2815266236923904L, active1, 8L);

        case 76:
            // 'DEFVAL' done as kind 42.
            if ((active0 & 0x40000000000L) != 0L)
                return jjStartNfaWithStates_0(5, 42, 53);
            break;
        case 78:
            return jjMoveStringLiteralDfa6_0(active0, 36028797018963968L, active1, 4L);

        case 80:
            return jjMoveStringLiteralDfa6_0(active0, 8589934592L, active1, 0L);

        case 82:
            return jjMoveStringLiteralDfa6_0(active0, 268435456L, active1, 0x400000L);

        case 83:
            if ((active0 & 0x100000L) != 0L)
                return jjStartNfaWithStates_0(5, 20, 53);
            if ((active0 & 0x400000L) != 0L)
                return jjStartNfaWithStates_0(5, 22, 53);
            break;
        case 84:
            // 'OBJECT' recorded as kind 61 while OBJECTS, OBJECT-TYPE, OBJECT-GROUP and
            // OBJECT-IDENTITY remain possible. If none follow, state 115 in the automaton still
            // allows 'OBJECT IDENTIFIER'.
            if ((active0 & 0x2000000000000000L) != 0L)
            {
                jjmatchedKind = 61;
                jjmatchedPos = 5;
            }
            return jjMoveStringLiteralDfa6_0(active0, 1751973376865337344L, active1, 0L);

        case 85:
            return jjMoveStringLiteralDfa6_0(active0, 281474976710656L, active1, 0L);

        case 88:
            if ((active1 & 0x100L) != 0L)
                return jjStartNfaWithStates_0(5, 72, 53);
            break;
        case 100:
            return jjMoveStringLiteralDfa6_0(active0, 0L, active1, 0x800000L);

        case 101:
            // 'Opaque' done as kind 14; the lower-case letters here only occur in the mixed-case
            // type names.
            if ((active0 & 0x4000L) != 0L)
                return jjStartNfaWithStates_0(5, 14, 53);
            return jjMoveStringLiteralDfa6_0(active0, 560128L, active1, 0L);

        case 103:
            return jjMoveStringLiteralDfa6_0(active0, 0L, active1, 0x1000000L);

        case 105:
            return jjMoveStringLiteralDfa6_0(active0, 256L, active1, 0L);

        case 110:
            return jjMoveStringLiteralDfa6_0(active0, 512L, active1, 0L);

        case 114:
            return jjMoveStringLiteralDfa6_0(active0, 192L, active1, 0L);

        default:
            break;
        }
        // Stop at position 4 and continue in the automaton.
        return jjStartNfa_0(4, active0, active1);
    }

    /**
     * Reads character 6. It finishes Gauge32, IMPLIED, INTEGER, IMPORTS and OBJECTS, and records
     * Counter.
     */
    private static final int jjMoveStringLiteralDfa6_0(long old0, long active0, long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(4, old0, old1);
        try
        {
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            jjStopStringLiteralDfa_0(5, active0, active1);
            return 6;
        }
        switch (curChar)
        {
        case 45:
            return jjMoveStringLiteralDfa7_0(active0, 581175458163326976L, active1, 0x40L);

        case 50:
            // 'Gauge32' done as kind 17, replacing the Gauge match recorded two characters
            // earlier.
            if ((active0 & 0x20000L) != 0L)
                return jjStartNfaWithStates_0(6, 17, 53);
            break;
        case 65:
            return jjMoveStringLiteralDfa7_0(active0, 0L, active1, 0x200000L);

        case 67:
            return jjMoveStringLiteralDfa7_0(active0, 36029278132895744L, active1, 0L);

        case 68:
            if ((active0 & 0x80000000000L) != 0L)
                return jjStartNfaWithStates_0(6, 43, 53);
            break;
        case 69:
            return jjMoveStringLiteralDfa7_0(active0, 536870912L, active1, 0L);

        case 73:
            return jjMoveStringLiteralDfa7_0(active0, 9009398277996544L, active1, 0L);

        case 76:
            return jjMoveStringLiteralDfa7_0(active0, 35201551958016L, active1, 0L);

        case 78:
            return jjMoveStringLiteralDfa7_0(active0, 17592186044416L, active1, 0L);

        case 79:
            return jjMoveStringLiteralDfa7_0(active0, 2252350643240960L, active1, 0L);

        case 80:
            return jjMoveStringLiteralDfa7_0(active0, 281474976710656L, active1, 8L);

        case 82:
            // 'INTEGER' done as kind 16; other 'R' candidates continue.
            if ((active0 & 0x10000L) != 0L)
                return jjStartNfaWithStates_0(6, 16, 53);
            return jjMoveStringLiteralDfa7_0(active0, 8589934592L, active1, 0L);

        case 83:
            if ((active0 & 0x40000000000000L) != 0L)
                return jjStartNfaWithStates_0(6, 54, 53);
            if ((active0 & 0x1000000000000000L) != 0L)
                return jjStartNfaWithStates_0(6, 60, 53);
            return jjMoveStringLiteralDfa7_0(active0, 1099511627776L, active1, 0x400000L);

        case 84:
            return jjMoveStringLiteralDfa7_0(active0, 1125934669234176L, active1, 0x4L);

        case 89:
            return jjMoveStringLiteralDfa7_0(active0, 4611686022722355200L, active1, 0L);

        case 90:
            return jjMoveStringLiteralDfa7_0(active0, 562949953421312L, active1, 0L);

        case 99:
            return jjMoveStringLiteralDfa7_0(active0, 256L, active1, 0L);

        case 100:
            return jjMoveStringLiteralDfa7_0(active0, 0L, active1, 0x800000L);

        case 101:
            return jjMoveStringLiteralDfa7_0(active0, 576L, active1, 0x1000000L);

        case 107:
            return jjMoveStringLiteralDfa7_0(active0, 128L, active1, 0L);

        case 114:
            // 'Counter' recorded as kind 19 while Counter32, Counter64 and Integer32 (bits 10, 11
            // and 15) stay alive.
            if ((active0 & 0x80000L) != 0L)
            {
                jjmatchedKind = 19;
                jjmatchedPos = 6;
            }
            return jjMoveStringLiteralDfa7_0(active0, 35840L, active1, 0L);

        default:
            break;
        }
        // Stop at position 5 and continue in the automaton.
        return jjStartNfa_0(5, active0, active1);
    }

    /**
     * Reads character 7. It finishes SEQUENCE, REVISION, SUPPORTS, INCLUDES, AUGMENTS and
     * IMPLICIT, and splits the numbered Counter and Integer types on their digit.
     */
    private static final int jjMoveStringLiteralDfa7_0(long old0, long active0, long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(5, old0, old1);
        try
        {
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            jjStopStringLiteralDfa_0(6, active0, active1);
            return 7;
        }
        switch (curChar)
        {
        case 45:
            return jjMoveStringLiteralDfa8_0(active0, 4612847102840537088L, active1, 0L);

        case 51:
            // '3' keeps Counter32 and Integer32; '6' in the next branch keeps only Counter64.
            return jjMoveStringLiteralDfa8_0(active0, 33792L, active1, 0L);

        case 54:
            return jjMoveStringLiteralDfa8_0(active0, 2048L, active1, 0L);

        case 65:
            return jjMoveStringLiteralDfa8_0(active0, 563431056867456L, active1, 0x400000L);

        case 67:
            return jjMoveStringLiteralDfa8_0(active0, 17592186044416L, active1, 0x40L);

        case 68:
            return jjMoveStringLiteralDfa8_0(active0, 281474976710656L, active1, 0L);

        case 69:
            // 'SEQUENCE' done as kind 55, but the automaton resumes in state 116 rather than 53.
            // Separators followed by 'OF' there give kind 56 as one longer token.
            if ((active0 & 0x80000000000000L) != 0L)
                return jjStartNfaWithStates_0(7, 55, 116);
            return jjMoveStringLiteralDfa8_0(active0, 17190354944L, active1, 0L);

        case 71:
            return jjMoveStringLiteralDfa8_0(active0, 576460752303423488L, active1, 0L);

        case 73:
            return jjMoveStringLiteralDfa8_0(active0, 211149182205952L, active1, 0L);

        case 78:
            if ((active0 & 0x8000000000000L) != 0L)
                return jjStartNfaWithStates_0(7, 51, 53);
            return jjMoveStringLiteralDfa8_0(active0, 1073741824L, active1, 0L);

        case 79:
            return jjMoveStringLiteralDfa8_0(active0, 2199023255552L, active1, 0L);

        case 80:
            return jjMoveStringLiteralDfa8_0(active0, 4294967296L, active1, 0L);

        case 82:
            return jjMoveStringLiteralDfa8_0(active0, 549755813888L, active1, 0L);

        case 83:
            // 'SUPPORTS' (kind 28), 'INCLUDES' (kind 29) and 'AUGMENTS' (kind 66) all end on 'S';
            // the candidate bit shows which was being read.
            if ((active0 & 0x10000000L) != 0L)
                return jjStartNfaWithStates_0(7, 28, 53);
            if ((active0 & 0x20000000L) != 0L)
                return jjStartNfaWithStates_0(7, 29, 53);
            if ((active1 & 4L) != 0L)
                return jjStartNfaWithStates_0(7, 66, 53);
            break;
        case 84:
            // 'IMPLICIT' done as kind 53; other 'T' candidates continue.
            if ((active0 & 0x20000000000000L) != 0L)
                return jjStartNfaWithStates_0(7, 53, 53);
            return jjMoveStringLiteralDfa8_0(active0, 4503599627370496L, active1, 0x200008L);

        case 89:
            return jjMoveStringLiteralDfa8_0(active0, 1099511627776L, active1, 0L);

        case 100:
            return jjMoveStringLiteralDfa8_0(active0, 512L, active1, 0L);

        case 107:
            return jjMoveStringLiteralDfa8_0(active0, 256L, active1, 0L);

        case 114:
            return jjMoveStringLiteralDfa8_0(active0, 0L, active1, 0x1800000L);

        case 115:
            return jjMoveStringLiteralDfa8_0(active0, 64L, active1, 0L);

        default:
            break;
        }
        // Stop at position 6 and continue in the automaton.
        return jjStartNfa_0(6, active0, active1);
    }

    /**
     * Reads character 8. It finishes Counter32, Integer32, Counter64, TRAP-TYPE, REFERENCE,
     * UNIVERSAL, VARIATION, VARIABLES, IpAddress and TimeTicks.
     */
    private static final int jjMoveStringLiteralDfa8_0(long old0, long active0, long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(6, old0, old1);
        try
        {
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            jjStopStringLiteralDfa_0(7, active0, active1);
            return 8;
        }
        switch (curChar)
        {
        case 45:
            return jjMoveStringLiteralDfa9_0(active0, 1073741824L, active1, 0L);

        case 50:
            // '2' finishes Counter32 (kind 10) or Integer32 (kind 15), whichever candidate
            // survived.
            if ((active0 & 0x400L) != 0L)
                return jjStartNfaWithStates_0(8, 10, 53);
            if ((active0 & 0x8000L) != 0L)
                return jjStartNfaWithStates_0(8, 15, 53);
            break;
        case 51:
            return jjMoveStringLiteralDfa9_0(active0, 512L, active1, 0x1000000L);

        case 52:
            // '4' finishes Counter64 as kind 11.
            if ((active0 & 0x800L) != 0L)
                return jjStartNfaWithStates_0(8, 11, 53);
            break;
        case 65:
            return jjMoveStringLiteralDfa9_0(active0, 281474976710656L, active1, 0L);

        case 67:
            return jjMoveStringLiteralDfa9_0(active0, 35184372088832L, active1, 0L);

        case 68:
            return jjMoveStringLiteralDfa9_0(active0, 211106232532992L, active1, 0L);

        case 69:
            // 'TRAP-TYPE' done as kind 32, or 'REFERENCE' as kind 44.
            if ((active0 & 0x100000000L) != 0L)
                return jjStartNfaWithStates_0(8, 32, 53);
            if ((active0 & 0x100000000000L) != 0L)
                return jjStartNfaWithStates_0(8, 44, 53);
            break;
        case 72:
            return jjMoveStringLiteralDfa9_0(active0, 4611686018427387904L, active1, 0L);

        case 73:
            return jjMoveStringLiteralDfa9_0(active0, 1125899906842624L, active1, 0x200008L);

        case 76:
            // 'UNIVERSAL' done as kind 86.
            if ((active1 & 0x400000L) != 0L)
                return jjStartNfaWithStates_0(8, 86, 53);
            break;
        case 78:
            if ((active0 & 0x20000000000L) != 0L)
                return jjStartNfaWithStates_0(8, 41, 53);
            return jjMoveStringLiteralDfa9_0(active0, 1099511627776L, active1, 0L);

        case 79:
            return jjMoveStringLiteralDfa9_0(active0, 34359738368L, active1, 0x40L);

        case 80:
            return jjMoveStringLiteralDfa9_0(active0, 67108864L, active1, 0L);

        case 82:
            return jjMoveStringLiteralDfa9_0(active0, 576460752437641216L, active1, 0L);

        case 83:
            if ((active0 & 0x400000000L) != 0L)
                return jjStartNfaWithStates_0(8, 34, 53);
            return jjMoveStringLiteralDfa9_0(active0, 8600420352L, active1, 0L);

        case 84:
            return jjMoveStringLiteralDfa9_0(active0, 563430989758464L, active1, 0L);

        case 89:
            return jjMoveStringLiteralDfa9_0(active0, 4504149383184384L, active1, 0L);

        case 100:
            return jjMoveStringLiteralDfa9_0(active0, 128L, active1, 0L);

        case 101:
            return jjMoveStringLiteralDfa9_0(active0, 0L, active1, 0x800000L);

        case 115:
            // 'IpAddress' (kind 6) and 'TimeTicks' (kind 8) both end in lower-case 's'.
            if ((active0 & 0x40L) != 0L)
                return jjStartNfaWithStates_0(8, 6, 53);
            if ((active0 & 0x100L) != 0L)
                return jjStartNfaWithStates_0(8, 8, 53);
            break;
        default:
            break;
        }
        // Stop at position 7 and continue in the automaton.
        return jjStartNfa_0(7, active0, active1);
    }

    /**
     * Reads character 9. It finishes Unsigned32, UInteger32, ENTERPRISE, MAX-ACCESS, MIN-ACCESS
     * and NsapAddres.
     */
    private static final int jjMoveStringLiteralDfa9_0(long old0, long active0, long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(7, old0, old1);
        try
        {
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            jjStopStringLiteralDfa_0(8, active0, active1);
            return 9;
        }
        switch (curChar)
        {
        case 45:
            return jjMoveStringLiteralDfa10_0(active0, 549755813888L, active1, 0L);

        case 50:
            // 'Unsigned32' done as kind 9; a '2' with only UInteger32 alive goes to the next test.
            if ((active0 & 0x200L) != 0L)
                return jjStartNfaWithStates_0(9, 9, 53);
            // 'UInteger32' done as kind 88.
            if ((active1 & 0x1000000L) != 0L)
                return jjStartNfaWithStates_0(9, 88, 53);
            break;
        case 65:
            return jjMoveStringLiteralDfa10_0(active0, 67108864L, active1, 0L);

        case 69:
            if ((active0 & 0x200000000L) != 0L)
                return jjStartNfaWithStates_0(9, 33, 53);
            return jjMoveStringLiteralDfa10_0(active0, 211106366750720L, active1, 0L);

        case 73:
            return jjMoveStringLiteralDfa10_0(active0, 4612249449417146368L, active1, 0L);

        case 77:
            return jjMoveStringLiteralDfa10_0(active0, 0L, active1, 0x40L);

        case 78:
            return jjMoveStringLiteralDfa10_0(active0, 1125934266580992L, active1, 0L);

        case 79:
            return jjMoveStringLiteralDfa10_0(active0, 576495936675512320L, active1, 0x200008L);

        case 80:
            return jjMoveStringLiteralDfa10_0(active0, 4503599627370496L, active1, 0L);

        case 82:
            return jjMoveStringLiteralDfa10_0(active0, 1073741824L, active1, 0L);

        case 83:
            // 'MAX-ACCESS' (kind 21) or 'MIN-ACCESS' (kind 23); these replace the shorter MAX or
            // MIN match recorded at position 2.
            if ((active0 & 0x200000L) != 0L)
                return jjStartNfaWithStates_0(9, 21, 53);
            if ((active0 & 0x800000L) != 0L)
                return jjStartNfaWithStates_0(9, 23, 53);
            break;
        case 84:
            return jjMoveStringLiteralDfa10_0(active0, 282574488338432L, active1, 0L);

        case 100:
            return jjMoveStringLiteralDfa10_0(active0, 128L, active1, 0L);

        case 115:
            // 'NsapAddres' done as kind 87, exactly the spelling in jjstrLiteralImages.
            if ((active1 & 0x800000L) != 0L)
                return jjStartNfaWithStates_0(9, 87, 53);
            break;
        default:
            break;
        }
        // Stop at position 8 and continue in the automaton.
        return jjStartNfa_0(8, active0, active1);
    }

    /**
     * Reads character 10. It finishes OBJECT-TYPE, DESCRIPTION, APPLICATION and DEFINITIONS.
     */
    private static final int jjMoveStringLiteralDfa10_0(long old0, long active0, long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(8, old0, old1);
        try
        {
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            jjStopStringLiteralDfa_0(9, active0, active1);
            return 10;
        }
        switch (curChar)
        {
        case 65:
            return jjMoveStringLiteralDfa11_0(active0, 1099511627776L, active1, 0L);

        case 66:
            return jjMoveStringLiteralDfa11_0(active0, 67108864L, active1, 0L);

        case 69:
            // 'OBJECT-TYPE' done as kind 52, replacing the OBJECT match from position 5.
            if ((active0 & 0x10000000000000L) != 0L)
                return jjStartNfaWithStates_0(10, 52, 53);
            return jjMoveStringLiteralDfa11_0(active0, 281476050452480L, active1, 0L);

        case 70:
            return jjMoveStringLiteralDfa11_0(active0, 1125899906842624L, active1, 0L);

        case 71:
            return jjMoveStringLiteralDfa11_0(active0, 549755813888L, active1, 0L);

        case 76:
            return jjMoveStringLiteralDfa11_0(active0, 134217728L, active1, 0L);

        case 78:
            // 'DESCRIPTION' (kind 67) and 'APPLICATION' (kind 85) both end on 'N'; other 'N'
            // candidates continue.
            if ((active1 & 0x8L) != 0L)
                return jjStartNfaWithStates_0(10, 67, 53);
            if ((active1 & 0x200000L) != 0L)
                return jjStartNfaWithStates_0(10, 85, 53);
            return jjMoveStringLiteralDfa11_0(active0, 4611932309032009728L, active1, 0L);

        case 79:
            return jjMoveStringLiteralDfa11_0(active0, 563430989758464L, active1, 0L);

        case 80:
            return jjMoveStringLiteralDfa11_0(active0, 0L, active1, 0x40L);

        case 83:
            // 'DEFINITIONS' done as kind 35.
            if ((active0 & 0x800000000L) != 0L)
                return jjStartNfaWithStates_0(10, 35, 53);
            break;
        case 85:
            return jjMoveStringLiteralDfa11_0(active0, 576460752303423488L, active1, 0L);

        case 114:
            return jjMoveStringLiteralDfa11_0(active0, 128L, active1, 0L);

        default:
            break;
        }
        // Stop at position 9 and continue in the automaton.
        return jjStartNfa_0(9, active0, active1);
    }

    /**
     * Reads character 11. It finishes LAST-UPDATED, ORGANIZATION, CONTACT-INFO, OBJECT-GROUP,
     * DISPLAY-HINT and WRITE-SYNTAX.
     */
    private static final int jjMoveStringLiteralDfa11_0(long old0, long active0, long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(9, old0, old1);
        try
        {
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            jjStopStringLiteralDfa_0(10, active0, active1);
            return 11;
        }
        switch (curChar)
        {
        case 68:
            // 'LAST-UPDATED' done as kind 48.
            if ((active0 & 0x1000000000000L) != 0L)
                return jjStartNfaWithStates_0(11, 48, 53);
            break;
        case 69:
            return jjMoveStringLiteralDfa12_0(active0, 134217728L, active1, 0L);

        case 73:
            return jjMoveStringLiteralDfa12_0(active0, 67108864L, active1, 0L);

        case 76:
            return jjMoveStringLiteralDfa12_0(active0, 0L, active1, 0x40L);

        case 78:
            if ((active0 & 0x2000000000000L) != 0L)
                return jjStartNfaWithStates_0(11, 49, 53);
            return jjMoveStringLiteralDfa12_0(active0, 481036337152L, active1, 0L);

        case 79:
            if ((active0 & 0x4000000000000L) != 0L)
                return jjStartNfaWithStates_0(11, 50, 53);
            break;
        case 80:
            // 'OBJECT-GROUP' done as kind 59.
            if ((active0 & 0x800000000000000L) != 0L)
                return jjStartNfaWithStates_0(11, 59, 53);
            break;
        case 81:
            return jjMoveStringLiteralDfa12_0(active0, 1073741824L, active1, 0L);

        case 82:
            return jjMoveStringLiteralDfa12_0(active0, 549755813888L, active1, 0L);

        case 84:
            // 'DISPLAY-HINT' done as kind 62; other 'T' candidates continue.
            if ((active0 & 0x4000000000000000L) != 0L)
                return jjStartNfaWithStates_0(11, 62, 53);
            return jjMoveStringLiteralDfa12_0(active0, 211106232532992L, active1, 0L);

        case 86:
            return jjMoveStringLiteralDfa12_0(active0, 35184372088832L, active1, 0L);

        case 88:
            // 'WRITE-SYNTAX' done as kind 40.
            if ((active0 & 0x10000000000L) != 0L)
                return jjStartNfaWithStates_0(11, 40, 53);
            break;
        case 101:
            return jjMoveStringLiteralDfa12_0(active0, 128L, active1, 0L);

        default:
            break;
        }
        // Stop at position 10 and continue in the automaton.
        return jjStartNfa_0(10, active0, active1);
    }

    /**
     * Reads character 12. Only NOTIFICATIONS finishes here; the longer NOTIFICATION-TYPE and
     * NOTIFICATION-GROUP go on through '-'.
     */
    private static final int jjMoveStringLiteralDfa12_0(long old0, long active0, long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(10, old0, old1);
        try
        {
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            jjStopStringLiteralDfa_0(11, active0, active1);
            return 12;
        }
        switch (curChar)
        {
        case 45:
            return jjMoveStringLiteralDfa13_0(active0, 206158430208L, active1, 0L);

        case 65:
            return jjMoveStringLiteralDfa13_0(active0, 134217728L, active1, 0L);

        case 69:
            return jjMoveStringLiteralDfa13_0(active0, 35184372088832L, active1, 0L);

        case 73:
            return jjMoveStringLiteralDfa13_0(active0, 211106232532992L, active1, 0x40L);

        case 76:
            return jjMoveStringLiteralDfa13_0(active0, 67108864L, active1, 0L);

        case 79:
            return jjMoveStringLiteralDfa13_0(active0, 549755813888L, active1, 0L);

        case 83:
            // 'NOTIFICATIONS' done as kind 38.
            if ((active0 & 0x4000000000L) != 0L)
                return jjStartNfaWithStates_0(12, 38, 53);
            break;
        case 85:
            return jjMoveStringLiteralDfa13_0(active0, 1073741824L, active1, 0L);

        case 115:
            return jjMoveStringLiteralDfa13_0(active0, 128L, active1, 0L);

        default:
            break;
        }
        // Stop at position 11 and continue in the automaton.
        return jjStartNfa_0(11, active0, active1);
    }

    /**
     * Reads character 13. Only NetworkAddress, kind 7, finishes at this length.
     */
    private static final int jjMoveStringLiteralDfa13_0(long old0, long active0, long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(11, old0, old1);
        try
        {
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            jjStopStringLiteralDfa_0(12, active0, active1);
            return 13;
        }
        switch (curChar)
        {
        case 65:
            return jjMoveStringLiteralDfa14_0(active0, 0L, active1, 0x40L);

        case 71:
            return jjMoveStringLiteralDfa14_0(active0, 137438953472L, active1, 0L);

        case 73:
            return jjMoveStringLiteralDfa14_0(active0, 1140850688L, active1, 0L);

        case 78:
            return jjMoveStringLiteralDfa14_0(active0, 35184372088832L, active1, 0L);

        case 83:
            return jjMoveStringLiteralDfa14_0(active0, 134217728L, active1, 0L);

        case 84:
            return jjMoveStringLiteralDfa14_0(active0, 211174952009728L, active1, 0L);

        case 85:
            return jjMoveStringLiteralDfa14_0(active0, 549755813888L, active1, 0L);

        case 115:
            // 'NetworkAddress' done as kind 7.
            if ((active0 & 0x80L) != 0L)
                return jjStartNfaWithStates_0(13, 7, 53);
            break;
        default:
            break;
        }
        // Stop at position 12 and continue in the automaton.
        return jjStartNfa_0(12, active0, active1);
    }

    /**
     * Reads character 14. It finishes PRODUCT-RELEASE, OBJECT-IDENTITY and MODULE-IDENTITY.
     */
    private static final int jjMoveStringLiteralDfa14_0(long old0, long active0, long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(12, old0, old1);
        try
        {
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            jjStopStringLiteralDfa_0(13, active0, active1);
            return 14;
        }
        switch (curChar)
        {
        case 69:
            // 'PRODUCT-RELEASE' done as kind 27.
            if ((active0 & 0x8000000L) != 0L)
                return jjStartNfaWithStates_0(14, 27, 53);
            break;
        case 78:
            return jjMoveStringLiteralDfa15_0(active0, 0L, active1, 0x40L);

        case 80:
            return jjMoveStringLiteralDfa15_0(active0, 549755813888L, active1, 0L);

        case 82:
            return jjMoveStringLiteralDfa15_0(active0, 138512695296L, active1, 0L);

        case 84:
            return jjMoveStringLiteralDfa15_0(active0, 35184439197696L, active1, 0L);

        case 89:
            // 'OBJECT-IDENTITY' (kind 46) or 'MODULE-IDENTITY' (kind 47); other 'Y' candidates
            // continue.
            if ((active0 & 0x400000000000L) != 0L)
                return jjStartNfaWithStates_0(14, 46, 53);
            if ((active0 & 0x800000000000L) != 0L)
                return jjStartNfaWithStates_0(14, 47, 53);
            return jjMoveStringLiteralDfa15_0(active0, 68719476736L, active1, 0L);

        default:
            break;
        }
        // Stop at position 13 and continue in the automaton.
        return jjStartNfa_0(13, active0, active1);
    }

    /**
     * Reads character 15. Only MANDATORY-GROUPS, kind 39, finishes here.
     */
    private static final int jjMoveStringLiteralDfa15_0(long old0, long active0, long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(13, old0, old1);
        try
        {
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            jjStopStringLiteralDfa_0(14, active0, active1);
            return 15;
        }
        switch (curChar)
        {
        case 67:
            return jjMoveStringLiteralDfa16_0(active0, 0L, active1, 0x40L);

        case 69:
            return jjMoveStringLiteralDfa16_0(active0, 1073741824L, active1, 0L);

        case 73:
            return jjMoveStringLiteralDfa16_0(active0, 35184439197696L, active1, 0L);

        case 79:
            return jjMoveStringLiteralDfa16_0(active0, 137438953472L, active1, 0L);

        case 80:
            return jjMoveStringLiteralDfa16_0(active0, 68719476736L, active1, 0L);

        case 83:
            // 'MANDATORY-GROUPS' done as kind 39.
            if ((active0 & 0x8000000000L) != 0L)
                return jjStartNfaWithStates_0(15, 39, 53);
            break;
        default:
            break;
        }
        // Stop at position 14 and continue in the automaton.
        return jjStartNfa_0(14, active0, active1);
    }

    /**
     * Reads character 16. It finishes NOTIFICATION-TYPE, MODULE-COMPLIANCE and CREATION-REQUIRES.
     */
    private static final int jjMoveStringLiteralDfa16_0(long old0, long active0, long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
            return jjStartNfa_0(14, old0, old1);
        try
        {
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            jjStopStringLiteralDfa_0(15, active0, active1);
            return 16;
        }
        switch (curChar)
        {
        case 69:
            // 'NOTIFICATION-TYPE' (kind 36) or 'MODULE-COMPLIANCE' (kind 70) both end on 'E'.
            if ((active0 & 0x1000000000L) != 0L)
                return jjStartNfaWithStates_0(16, 36, 53);
            if ((active1 & 0x40L) != 0L)
                return jjStartNfaWithStates_0(16, 70, 53);
            return jjMoveStringLiteralDfa17_0(active0, 67108864L, active1, 0L);

        case 79:
            return jjMoveStringLiteralDfa17_0(active0, 35184372088832L, active1, 0L);

        case 83:
            // 'CREATION-REQUIRES' done as kind 30.
            if ((active0 & 0x40000000L) != 0L)
                return jjStartNfaWithStates_0(16, 30, 53);
            break;
        case 85:
            return jjMoveStringLiteralDfa17_0(active0, 137438953472L, active1, 0L);

        default:
            break;
        }
        // Stop at position 15 and continue in the automaton.
        return jjStartNfa_0(15, active0, active1);
    }

    /**
     * Reads character 17, the last one any keyword needs. Only candidates from the first word
     * reach here.
     */
    private static final int jjMoveStringLiteralDfa17_0(long old0, long active0, long old1, long active1)
    {
        // Each caller passes 0 for the second word, so only the first-word candidates decide
        // whether to go on.
        if (((active0 &= old0) | active1 & old1) == 0L)
            return jjStartNfa_0(15, old0, old1);
        try
        {
            curChar = ASCII_UCodeESC_CharStream.readChar();
        }
        catch (IOException e)
        {
            // End of input after 17 characters: settle with the first word only and report 17
            // read.
            jjStopStringLiteralDfa_0(16, active0, 0L);
            return 17;
        }
        switch (curChar)
        {
        case 78:
            // 'TEXTUAL-CONVENTION' done as kind 45; 'NOTIFICATION-GROUP' (kind 37) and
            // 'AGENT-CAPABILITIES' (kind 26) follow. All three are 18 characters, the longest
            // literals.
            if ((active0 & 0x200000000000L) != 0L)
                return jjStartNfaWithStates_0(17, 45, 53);
            break;
        case 80:
            if ((active0 & 0x2000000000L) != 0L)
                return jjStartNfaWithStates_0(17, 37, 53);
            break;
        case 83:
            if ((active0 & 0x4000000L) != 0L)
                return jjStartNfaWithStates_0(17, 26, 53);
            break;
        default:
            break;
        }
        // Stop at position 16 and continue in the automaton.
        return jjStartNfa_0(16, active0, 0L);
    }

    /**
     * Queues state for the next character unless it is already queued in this round. Without the
     * jjrounds stamp, a self-looping state could fill jjstateSet with copies.
     */
    private static final void jjCheckNAdd(int state)
    {
        // A stamp equal to jjround means the state was queued already for this character.
        if (jjrounds[state] != jjround)
        {
            jjstateSet[jjnewStateCnt++] = state;
            jjrounds[state] = jjround;
        }
    }

    /**
     * Copies the jjnextStates entries from start to end, inclusive, into the next set without the
     * duplicate check. The do-while always copies at least one entry: (8, 9) queues 18 and 26.
     */
    private static final void jjAddStates(int start, int end)
    {
        do
        {
            jjstateSet[jjnewStateCnt++] = jjnextStates[start];
        }
        while (start++ != end);
    }

    /**
     * Queues two states with the duplicate check, as used by self-looping pairs such as 14 and 15.
     */
    private static final void jjCheckNAddTwoStates(int state1, int state2)
    {
        jjCheckNAdd(state1);
        jjCheckNAdd(state2);
    }

    /**
     * Like jjAddStates over the inclusive range, but each entry goes through the duplicate check:
     * (12, 14) queues 47, 48 and 50.
     */
    private static final void jjCheckNAddStates(int start, int end)
    {
        do
        {
            jjCheckNAdd(jjnextStates[start]);
        }
        while (start++ != end);
    }

    /**
     * Queues the two jjnextStates entries at start and start + 1 with the duplicate check.
     */
    private static final void jjCheckNAddStates(int start)
    {
        jjCheckNAdd(jjnextStates[start]);
        jjCheckNAdd(jjnextStates[start + 1]);
    }

    /**
     * Runs the automaton from startState, taking curChar as the character at curPos. For each
     * character it steps every live state, keeps the lowest accepting kind, and records it as the
     * best match ending at that position. It stops when no state survives or input ends, and
     * returns the count of characters read.
     */
    private static final int jjMoveNfa_0(int startState, int curPos)
    {
        // startsAt and i bound the live states in jjstateSet: they sit in slots startsAt to i - 1.
        int startsAt = 0;
        // States for the next character are written from slot 114 upward, while this round reads
        // slot 0 only.
        jjnewStateCnt = 114;
        int i = 1;
        // When jjStopStringLiteralDfa_0 passed -1, no case matches it, nothing is queued, and the
        // method returns curPos + 1 after one pass.
        jjstateSet[0] = startState;
        // 0x7fffffff means no accepting state for this character yet. Each accepting state lowers
        // kind only if its number is smaller, so among matches of the same length the lowest kind
        // wins.
        int kind = 0x7fffffff;
        while (true)
        {
            // One round per character. When the counter would reach Integer.MAX_VALUE, all stamps
            // are reset so an old stamp cannot equal a later round.
            if (++jjround == 0x7fffffff)
                ReInitRounds();
            // Characters are split into codes below 64, codes 64 to 127, and everything above, so
            // each class test is a single 64-bit mask.
            if (curChar < 64)
            {
                // Example: ';' (59) gives l = 1L << 59, and a state accepts it when its mask has
                // bit 59 set.
                long l = 1L << curChar;
                do
                {
                    // Visit the live states from slot i - 1 down to startsAt; each case tests
                    // curChar against its class and queues follow states.
                    switch (jjstateSet[--i])
                    {
                    // A run in this class is kind 2, a skipped kind; the self-loop makes a whole
                    // run one match.
                    case 0:
                        if ((0x100003600L & l) != 0L)
                        {
                            if (kind > 2)
                                kind = 2;
                            jjCheckNAdd(0);
                        }
                        break;
                    // Same pattern for kind 3, also skipped.
                    case 1:
                        if ((0xffffc9ffL & l) != 0L)
                        {
                            if (kind > 3)
                                kind = 3;
                            jjCheckNAdd(1);
                        }
                        break;
                    // Start state. The first if-else chain picks at most one of kinds 3, 4, 89 or
                    // 2, or queues state 46 for '-'.
                    case 2:
                        if ((0xffffc9ffL & l) != 0L)
                        {
                            if (kind > 3)
                                kind = 3;
                            jjCheckNAdd(1);
                        }
                        else if ((0xf4008cfe00000000L & l) != 0L)
                        {
                            if (kind > 4)
                                kind = 4;
                        }
                        else if ((0x3ff000000000000L & l) != 0L)
                        {
                            if (kind > 89)
                                kind = 89;
                            jjCheckNAdd(45);
                        }
                        else if ((0x100003600L & l) != 0L)
                        {
                            if (kind > 2)
                                kind = 2;
                            jjCheckNAdd(0);
                        }
                        else if (curChar == 45)
                            jjstateSet[jjnewStateCnt++] = 46;
                        // The second chain runs independently. A character in 0x3ff000000000000L
                        // starts both kind 89 (state 45) and kind 76 (state 16), and 76 wins for
                        // that one character because it is lower. A single quote opens the quoted
                        // forms, and a double quote opens the string body in states 14 and 15.
                        if ((0x3ff000000000000L & l) != 0L)
                        {
                            if (kind > 76)
                                kind = 76;
                            jjCheckNAdd(16);
                        }
                        else if (curChar == 39)
                            jjCheckNAddStates(0, 7);
                        else if (curChar == 34)
                            jjCheckNAddTwoStates(14, 15);
                        break;
                    // Reached after 'BI' from state 11. It continues kind 101, and a 'T' (handled
                    // in the next branch) queues state 4 for 'BIT STRING'.
                    case 3:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    // Separator loop after 'BIT'. State 10 then waits for the 'S' of 'STRING'.
                    case 4:
                        if ((0x100000200L & l) != 0L)
                            jjCheckNAddTwoStates(4, 10);
                        break;
                    case 11:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    // Queues the string body pair 14 and 15 on a double quote.
                    case 13:
                        if (curChar == 34)
                            jjCheckNAddTwoStates(14, 15);
                        break;
                    // The string body accepts any character in this mask and keeps both itself and
                    // the closing check alive, so a string may span many characters.
                    case 14:
                        if ((0xfffffffbffffffffL & l) != 0L)
                            jjCheckNAddTwoStates(14, 15);
                        break;
                    case 15:
                        if (curChar == 34 && kind > 75)
                            kind = 75;
                        break;
                    // Kind 76 keeps growing while characters stay in the same class that started
                    // it.
                    case 16:
                        if ((0x3ff000000000000L & l) != 0L)
                        {
                            if (kind > 76)
                                kind = 76;
                            jjCheckNAdd(16);
                        }
                        break;
                    // After 'VALUE' and a separator, states 18 and 26 stay live, so more
                    // separators or the 'N' of 'NOTATION' may follow.
                    case 18:
                        if ((0x100000600L & l) != 0L)
                            jjAddStates(8, 9);
                        break;
                    case 28:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    case 29:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    // After 'TYPE' and a separator: more separators or 'NOTATION', which ends as
                    // kind 84.
                    case 32:
                        if ((0x100000600L & l) != 0L)
                            jjAddStates(10, 11);
                        break;
                    case 42:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    case 44:
                        if ((0x3ff000000000000L & l) != 0L)
                        {
                            if (kind > 89)
                                kind = 89;
                            jjCheckNAdd(45);
                        }
                        break;
                    // Kind 89 continues with a wider mask than its first character allowed, so
                    // later characters may include ones that cannot start it.
                    case 45:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 89)
                                kind = 89;
                            jjCheckNAdd(45);
                        }
                        break;
                    // A second '-' starts the kind 90 run: states 47, 48 and 50 (jjnextStates 12
                    // to 14) are queued together.
                    case 46:
                        if (curChar == 45)
                            jjCheckNAddStates(12, 14);
                        break;
                    // Run body: each character outside the end class keeps the run going and
                    // requeues the three states.
                    case 47:
                        if ((0xffffffffffffdbffL & l) != 0L)
                            jjCheckNAddStates(12, 14);
                        break;
                    // A character in 0x2400L ends the run as kind 90, including that character.
                    case 48:
                        if ((0x2400L & l) != 0L && kind > 90)
                            kind = 90;
                        break;
                    // Line feed after a carriage return: the pair ends the run one character later
                    // than 48 would.
                    case 49:
                        if (curChar == 10 && kind > 90)
                            kind = 90;
                        break;
                    case 50:
                        // A carriage return moves to state 49, which waits for the line feed.
                        if (curChar == 13)
                            jjstateSet[jjnewStateCnt++] = 49;
                        break;
                    case 51:
                        if (curChar == 45)
                            jjstateSet[jjnewStateCnt++] = 46;
                        break;
                    // States 53 and 82 share this branch for codes below 64: they continue kind
                    // 101.
                    case 53:
                    case 82:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    // Kind 102 continuation; it requeues itself directly on each accepted
                    // character.
                    case 55:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 102)
                                kind = 102;
                            jjstateSet[jjnewStateCnt++] = 55;
                        }
                        break;
                    // After 'OCTET' and separators: more separators or the 'S' of 'STRING', which
                    // ends as kind 5.
                    case 58:
                        if ((0x100000200L & l) != 0L)
                            jjAddStates(15, 16);
                        break;
                    case 67:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    case 68:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    // After 'OBJECT' and separators: more separators or 'IDENTIFIER', which ends
                    // as kind 58.
                    case 69:
                        if ((0x100000200L & l) != 0L)
                            jjCheckNAddTwoStates(69, 79);
                        break;
                    case 80:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    case 81:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    case 85:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    // After 'SEQUENCE' and separators: more separators or 'OF', which ends as kind
                    // 56.
                    case 86:
                        if ((0x100000200L & l) != 0L)
                            jjCheckNAddTwoStates(86, 88);
                        break;
                    case 89:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    case 90:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    case 91:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    case 92:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    case 93:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    case 94:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    // Body after 'SMI' (states 94, 95): any character outside the end class
                    // requeues 96, 97 and 99.
                    case 96:
                        if ((0xffffffffffffdbffL & l) != 0L)
                            jjAddStates(17, 19);
                        break;
                    // Line end in this mask finishes kind 82; states 98 and 99 do the same for a
                    // carriage return and line feed pair.
                    case 97:
                        if ((0x2400L & l) != 0L && kind > 82)
                            kind = 82;
                        break;
                    case 98:
                        if (curChar == 10 && kind > 82)
                            kind = 82;
                        break;
                    case 99:
                        if (curChar == 13)
                            jjstateSet[jjnewStateCnt++] = 98;
                        break;
                    // Reopens the quoted forms on a single quote.
                    case 101:
                        if (curChar == 39)
                            jjCheckNAddStates(0, 7);
                        break;
                    // First quoted form: characters in this mask loop in 102 until a quote at 103
                    // moves to 104. 104 needs one suffix character from its mask to yield kind 77.
                    case 102:
                        if ((0x3ff000000000000L & l) != 0L)
                            jjCheckNAddTwoStates(102, 103);
                        break;
                    case 103:
                        if (curChar == 39)
                            jjstateSet[jjnewStateCnt++] = 104;
                        break;
                    // Second form: the body loops in 105 and the closing quote leads to 107, whose
                    // suffix gives kind 78.
                    case 105:
                        if ((0xffffff7fffffdbffL & l) != 0L)
                            jjCheckNAddTwoStates(105, 106);
                        break;
                    case 106:
                        if (curChar == 39)
                            jjstateSet[jjnewStateCnt++] = 107;
                        break;
                    // Third form: a narrow body class in 108, quote at 109, and a suffix at 110
                    // gives kind 79.
                    case 108:
                        if ((0x3000000000000L & l) != 0L)
                            jjCheckNAddTwoStates(108, 109);
                        break;
                    case 109:
                        if (curChar == 39)
                            jjstateSet[jjnewStateCnt++] = 110;
                        break;
                    // Fourth form: same body class as the second, with a different suffix at 113
                    // giving kind 80.
                    case 111:
                        if ((0xffffff7fffffdbffL & l) != 0L)
                            jjCheckNAddTwoStates(111, 112);
                        break;
                    case 112:
                        if (curChar == 39)
                            jjstateSet[jjnewStateCnt++] = 113;
                        break;
                    // State 114 is entered from the literal matcher after 'BIT'. A name character
                    // continues kind 101, while a separator enters the 'BIT STRING' path at states
                    // 4 and 10.
                    case 114:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        else if ((0x100000200L & l) != 0L)
                            jjCheckNAddTwoStates(4, 10);
                        break;
                    // Same after 'OBJECT': a separator leads into the 'IDENTIFIER' path via states
                    // 69 and 79.
                    case 115:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        else if ((0x100000200L & l) != 0L)
                            jjCheckNAddTwoStates(69, 79);
                        break;
                    // Same after 'SEQUENCE': a separator leads into the 'OF' path via states 86
                    // and 88.
                    case 116:
                        if ((0x3ff200000000000L & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        else if ((0x100000200L & l) != 0L)
                            jjCheckNAddTwoStates(86, 88);
                        break;
                    default:
                        break;
                    }
                } while (i != startsAt);
            }
            else if (curChar < 128)
            {
                // Codes 64 to 127 reuse bit positions 0 to 63: 'A' (65) gives 1L << 1, so masks in
                // this branch describe this upper half of ASCII.
                long l = 1L << (curChar & 077);
                do
                {
                    switch (jjstateSet[--i])
                    {
                    // First-letter routing: one mask starts kind 102 in state 55, a disjoint one
                    // starts kind 101 in state 53, another is a one-character kind 4, and '_'
                    // starts kind 89.
                    case 2:
                        if ((0x7fffffe00000000L & l) != 0L)
                        {
                            if (kind > 102)
                                kind = 102;
                            jjCheckNAdd(55);
                        }
                        else if ((0x7fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        else if ((0xc000000178000001L & l) != 0L)
                        {
                            if (kind > 4)
                                kind = 4;
                        }
                        else if (curChar == 95)
                        {
                            if (kind > 89)
                                kind = 89;
                            jjCheckNAdd(45);
                        }
                        // Independently, 'S', 'O', 'T', 'V' and 'B' open the multi-word paths:
                        // 'SMI' or 'SEQUENCE OF', 'OCTET STRING' or 'OBJECT IDENTIFIER', 'TYPE
                        // NOTATION', 'VALUE NOTATION' and 'BIT STRING'.
                        if (curChar == 83)
                            jjAddStates(20, 21);
                        else if (curChar == 79)
                            jjAddStates(22, 23);
                        else if (curChar == 84)
                            jjstateSet[jjnewStateCnt++] = 42;
                        else if (curChar == 86)
                            jjstateSet[jjnewStateCnt++] = 29;
                        else if (curChar == 66)
                            jjstateSet[jjnewStateCnt++] = 11;
                        break;
                    // After 'BI', a 'T' moves to the separator loop of 'BIT STRING'; the name
                    // continuation is kept in parallel.
                    case 3:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        if (curChar == 84)
                            jjstateSet[jjnewStateCnt++] = 4;
                        break;
                    // States 10 down to 5 spell 'STRING' one letter each. The final 'G' gives kind
                    // 13, so 'BIT' plus separators plus 'STRING' is a single token.
                    case 5:
                        if (curChar == 71 && kind > 13)
                            kind = 13;
                        break;
                    case 6:
                        if (curChar == 78)
                            jjstateSet[jjnewStateCnt++] = 5;
                        break;
                    case 7:
                        if (curChar == 73)
                            jjstateSet[jjnewStateCnt++] = 6;
                        break;
                    case 8:
                        if (curChar == 82)
                            jjstateSet[jjnewStateCnt++] = 7;
                        break;
                    case 9:
                        if (curChar == 84)
                            jjstateSet[jjnewStateCnt++] = 8;
                        break;
                    case 10:
                        if (curChar == 83)
                            jjstateSet[jjnewStateCnt++] = 9;
                        break;
                    // After 'B', an 'I' moves on toward 'BIT' while the text also stays a kind 101
                    // candidate.
                    case 11:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        if (curChar == 73)
                            jjstateSet[jjnewStateCnt++] = 3;
                        break;
                    case 12:
                        if (curChar == 66)
                            jjstateSet[jjnewStateCnt++] = 11;
                        break;
                    case 14:
                        jjAddStates(24, 25);
                        break;
                    // After 'VALU' an 'E' reaches state 18, the separator step of 'VALUE
                    // NOTATION'.
                    case 17:
                        if (curChar == 69)
                            jjstateSet[jjnewStateCnt++] = 18;
                        break;
                    // States 26 down to 19 spell 'NOTATION' after 'VALUE'; the final 'N' gives
                    // kind 83.
                    case 19:
                        if (curChar == 78 && kind > 83)
                            kind = 83;
                        break;
                    case 20:
                        if (curChar == 79)
                            jjstateSet[jjnewStateCnt++] = 19;
                        break;
                    case 21:
                        if (curChar == 73)
                            jjstateSet[jjnewStateCnt++] = 20;
                        break;
                    case 22:
                        if (curChar == 84)
                            jjstateSet[jjnewStateCnt++] = 21;
                        break;
                    case 23:
                        if (curChar == 65)
                            jjstateSet[jjnewStateCnt++] = 22;
                        break;
                    case 24:
                        if (curChar == 84)
                            jjstateSet[jjnewStateCnt++] = 23;
                        break;
                    case 25:
                        if (curChar == 79)
                            jjstateSet[jjnewStateCnt++] = 24;
                        break;
                    case 26:
                        if (curChar == 78)
                            jjstateSet[jjnewStateCnt++] = 25;
                        break;
                    case 27:
                        if (curChar == 85)
                            jjstateSet[jjnewStateCnt++] = 17;
                        break;
                    // 'VA' plus 'L' reaches state 27, which needs 'U'.
                    case 28:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        if (curChar == 76)
                            jjstateSet[jjnewStateCnt++] = 27;
                        break;
                    // After 'V', an 'A' moves to state 28 while the text still counts as kind 101.
                    case 29:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        if (curChar == 65)
                            jjstateSet[jjnewStateCnt++] = 28;
                        break;
                    case 30:
                        if (curChar == 86)
                            jjstateSet[jjnewStateCnt++] = 29;
                        break;
                    // 'TYP' plus 'E' reaches state 32, the separator step.
                    case 31:
                        if (curChar == 69)
                            jjstateSet[jjnewStateCnt++] = 32;
                        break;
                    // States 40 down to 33 spell 'NOTATION' after 'TYPE'; the final 'N' gives kind
                    // 84.
                    case 33:
                        if (curChar == 78 && kind > 84)
                            kind = 84;
                        break;
                    case 34:
                        if (curChar == 79)
                            jjstateSet[jjnewStateCnt++] = 33;
                        break;
                    case 35:
                        if (curChar == 73)
                            jjstateSet[jjnewStateCnt++] = 34;
                        break;
                    case 36:
                        if (curChar == 84)
                            jjstateSet[jjnewStateCnt++] = 35;
                        break;
                    case 37:
                        if (curChar == 65)
                            jjstateSet[jjnewStateCnt++] = 36;
                        break;
                    case 38:
                        if (curChar == 84)
                            jjstateSet[jjnewStateCnt++] = 37;
                        break;
                    case 39:
                        if (curChar == 79)
                            jjstateSet[jjnewStateCnt++] = 38;
                        break;
                    case 40:
                        if (curChar == 78)
                            jjstateSet[jjnewStateCnt++] = 39;
                        break;
                    case 41:
                        if (curChar == 80)
                            jjstateSet[jjnewStateCnt++] = 31;
                        break;
                    // After 'T', a 'Y' heads for 'TYPE' while the text stays a kind 101 candidate.
                    case 42:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        if (curChar == 89)
                            jjstateSet[jjnewStateCnt++] = 41;
                        break;
                    case 43:
                        if (curChar == 84)
                            jjstateSet[jjnewStateCnt++] = 42;
                        break;
                    case 44:
                        if (curChar == 95)
                        {
                            if (kind > 89)
                                kind = 89;
                            jjCheckNAdd(45);
                        }
                        break;
                    // Kind 89 accepts more letters after its first character.
                    case 45:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 89)
                                kind = 89;
                            jjCheckNAdd(45);
                        }
                        break;
                    // Every code from 64 to 127 continues a kind 90 run.
                    case 47:
                        jjAddStates(12, 14);
                        break;
                    case 52:
                        if ((0x7fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    // Kind 101 continuation for the upper half of ASCII; the same mask serves
                    // every keyword-prefix state.
                    case 53:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    case 54:
                        if ((0x7fffffe00000000L & l) != 0L)
                        {
                            if (kind > 102)
                                kind = 102;
                            jjCheckNAdd(55);
                        }
                        break;
                    // Kind 102 shares the continuation mask of kind 101, so only the first letter
                    // tells the two apart.
                    case 55:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 102)
                                kind = 102;
                            jjCheckNAdd(55);
                        }
                        break;
                    case 56:
                        if (curChar == 79)
                            jjAddStates(22, 23);
                        break;
                    // 'OCTE' plus 'T' reaches state 58, the separator step of 'OCTET STRING'.
                    case 57:
                        if (curChar == 84)
                            jjstateSet[jjnewStateCnt++] = 58;
                        break;
                    // States 64 down to 59 spell 'STRING' after 'OCTET'; the final 'G' gives kind
                    // 5.
                    case 59:
                        if (curChar == 71 && kind > 5)
                            kind = 5;
                        break;
                    case 60:
                        if (curChar == 78)
                            jjstateSet[jjnewStateCnt++] = 59;
                        break;
                    case 61:
                        if (curChar == 73)
                            jjstateSet[jjnewStateCnt++] = 60;
                        break;
                    case 62:
                        if (curChar == 82)
                            jjstateSet[jjnewStateCnt++] = 61;
                        break;
                    case 63:
                        if (curChar == 84)
                            jjstateSet[jjnewStateCnt++] = 62;
                        break;
                    case 64:
                        if (curChar == 83)
                            jjstateSet[jjnewStateCnt++] = 63;
                        break;
                    case 65:
                        if (curChar == 69)
                            jjstateSet[jjnewStateCnt++] = 57;
                        break;
                    case 66:
                        if (curChar == 84)
                            jjstateSet[jjnewStateCnt++] = 65;
                        break;
                    // After 'O': 'B' goes toward 'OBJECT' (state 82) and 'C' toward 'OCTET' (state
                    // 66).
                    case 67:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        if (curChar == 66)
                            jjstateSet[jjnewStateCnt++] = 82;
                        else if (curChar == 67)
                            jjstateSet[jjnewStateCnt++] = 66;
                        break;
                    // 'OBJEC' plus 'T' reaches the separator loop in state 69.
                    case 68:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        if (curChar == 84)
                            jjstateSet[jjnewStateCnt++] = 69;
                        break;
                    // States 79 down to 70 spell 'IDENTIFIER'; the final 'R' gives kind 58.
                    case 70:
                        if (curChar == 82 && kind > 58)
                            kind = 58;
                        break;
                    case 71:
                        if (curChar == 69)
                            jjstateSet[jjnewStateCnt++] = 70;
                        break;
                    case 72:
                        if (curChar == 73)
                            jjstateSet[jjnewStateCnt++] = 71;
                        break;
                    case 73:
                        if (curChar == 70)
                            jjstateSet[jjnewStateCnt++] = 72;
                        break;
                    case 74:
                        if (curChar == 73)
                            jjstateSet[jjnewStateCnt++] = 73;
                        break;
                    case 75:
                        if (curChar == 84)
                            jjstateSet[jjnewStateCnt++] = 74;
                        break;
                    case 76:
                        if (curChar == 78)
                            jjstateSet[jjnewStateCnt++] = 75;
                        break;
                    case 77:
                        if (curChar == 69)
                            jjstateSet[jjnewStateCnt++] = 76;
                        break;
                    case 78:
                        if (curChar == 68)
                            jjstateSet[jjnewStateCnt++] = 77;
                        break;
                    case 79:
                        if (curChar == 73)
                            jjstateSet[jjnewStateCnt++] = 78;
                        break;
                    case 80:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        if (curChar == 67)
                            jjstateSet[jjnewStateCnt++] = 68;
                        break;
                    case 81:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        if (curChar == 69)
                            jjstateSet[jjnewStateCnt++] = 80;
                        break;
                    // 'OB' plus 'J' reaches state 81; the other letters of 'OBJECT' follow in 80
                    // and 68.
                    case 82:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        if (curChar == 74)
                            jjstateSet[jjnewStateCnt++] = 81;
                        break;
                    case 83:
                        if (curChar == 66)
                            jjstateSet[jjnewStateCnt++] = 82;
                        break;
                    case 84:
                        if (curChar == 83)
                            jjAddStates(20, 21);
                        break;
                    // 'SEQUENC' plus 'E' reaches the separator loop in state 86.
                    case 85:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        if (curChar == 69)
                            jjstateSet[jjnewStateCnt++] = 86;
                        break;
                    // 'O' then 'F' after 'SEQUENCE' and separators gives kind 56.
                    case 87:
                        if (curChar == 70 && kind > 56)
                            kind = 56;
                        break;
                    case 88:
                        if (curChar == 79)
                            jjstateSet[jjnewStateCnt++] = 87;
                        break;
                    // States 94 to 89 spell 'SEQUENC' one letter at a time, each also keeping the
                    // kind 101 continuation.
                    case 89:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        if (curChar == 67)
                            jjstateSet[jjnewStateCnt++] = 85;
                        break;
                    case 90:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        if (curChar == 78)
                            jjstateSet[jjnewStateCnt++] = 89;
                        break;
                    case 91:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        if (curChar == 69)
                            jjstateSet[jjnewStateCnt++] = 90;
                        break;
                    case 92:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        if (curChar == 85)
                            jjstateSet[jjnewStateCnt++] = 91;
                        break;
                    case 93:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        if (curChar == 81)
                            jjstateSet[jjnewStateCnt++] = 92;
                        break;
                    // After 'S': 'M' goes to 95 for the 'SMI' line form, 'E' to 93 for 'SEQUENCE'.
                    case 94:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        if (curChar == 77)
                            jjstateSet[jjnewStateCnt++] = 95;
                        else if (curChar == 69)
                            jjstateSet[jjnewStateCnt++] = 93;
                        break;
                    // 'SM' plus 'I' opens the body that runs to the line end as kind 82.
                    case 95:
                        if (curChar == 73)
                            jjCheckNAddStates(17, 19);
                        break;
                    // Every code from 64 to 127 stays in that body.
                    case 96:
                        jjCheckNAddStates(17, 19);
                        break;
                    case 100:
                        if (curChar == 77)
                            jjstateSet[jjnewStateCnt++] = 95;
                        break;
                    // Upper-half body characters for the first quoted form come from this mask.
                    case 102:
                        if ((0x7e0000007eL & l) != 0L)
                            jjAddStates(26, 27);
                        break;
                    // Suffix character after the closing quote: one in this mask makes kind 77.
                    case 104:
                        if ((0x10000000100L & l) != 0L && kind > 77)
                            kind = 77;
                        break;
                    // The second form's body takes every code from 64 to 127.
                    case 105:
                        jjAddStates(28, 29);
                        break;
                    case 107:
                        if ((0x10000000100L & l) != 0L && kind > 78)
                            kind = 78;
                        break;
                    case 110:
                        if ((0x400000004L & l) != 0L && kind > 79)
                            kind = 79;
                        break;
                    case 111:
                        jjAddStates(30, 31);
                        break;
                    case 113:
                        if ((0x400000004L & l) != 0L && kind > 80)
                            kind = 80;
                        break;
                    case 114:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    case 115:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    case 116:
                        if ((0x7fffffe87fffffeL & l) != 0L)
                        {
                            if (kind > 101)
                                kind = 101;
                            jjCheckNAdd(53);
                        }
                        break;
                    default:
                        break;
                    }
                } while (i != startsAt);
            }
            else
            {
                // Above 127: hiByte selects a word by hiByte >> 6 and a bit by hiByte & 63, and
                // the low byte does the same through i2 and l2. Example: 0xE9 gives hiByte 0, i2 3
                // and l2 = 1L << 41.
                int hiByte = curChar >> 8;
                int i1 = hiByte >> 6;
                long l1 = 1L << (hiByte & 077);
                int i2 = (curChar & 0xff) >> 6;
                long l2 = 1L << (curChar & 077);
                do
                {
                    switch (jjstateSet[--i])
                    {
                    // In the start state such a character is a one-character kind 4.
                    case 2:
                        if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                        {
                            if (kind > 4)
                                kind = 4;
                        }
                        break;
                    // Strings, comment runs, the 'SMI' body and quoted bodies accept these
                    // characters whenever jjCanMove_0 allows.
                    case 14:
                        if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                            jjAddStates(24, 25);
                        break;
                    case 47:
                        if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                            jjAddStates(12, 14);
                        break;
                    case 96:
                        if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                            jjAddStates(17, 19);
                        break;
                    case 105:
                        if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                            jjAddStates(28, 29);
                        break;
                    case 111:
                        if (jjCanMove_0(hiByte, i1, i2, l1, l2))
                            jjAddStates(30, 31);
                        break;
                    default:
                        break;
                    }
                } while (i != startsAt);
            }
            // Some state accepted this character. Record it as the best match ending at curPos,
            // replacing any shorter literal or automaton match, then reset kind for the next
            // character.
            if (kind != 0x7fffffff)
            {
                jjmatchedKind = kind;
                jjmatchedPos = curPos;
                kind = 0x7fffffff;
            }
            // curPos now counts the characters read so far.
            ++curPos;
            // Swaps the halves. After round one with two states added, i = 116 and startsAt
            // becomes 114, so slots 114 and 115 are read next and new states go from 0. With none
            // added, i equals startsAt and scanning stops.
            if ((i = jjnewStateCnt) == (startsAt = 114 - (jjnewStateCnt = startsAt)))
                return curPos;
            try
            {
                // Next character for the next round. At end of input the count so far is returned,
                // with the best match as recorded.
                curChar = ASCII_UCodeESC_CharStream.readChar();
            }
            catch (IOException e)
            {
                return curPos;
            }
        }
    }

    /**
     * Class test for characters above 127. Codes 128 to 255 use jjbitVec2 and all others use
     * jjbitVec0; with the shown table contents every such character passes.
     */
    private static final boolean jjCanMove_0(int hiByte, int i1, int i2, long l1, long l2)
    {
        switch (hiByte)
        {
        case 0:
            return ((jjbitVec2[i2] & l2) != 0L);
        default:
            if ((jjbitVec0[i1] & l1) != 0L)
                return true;
            return false;
        }
    }

    /**
     * Installs the stream into the static state. A second construction throws TokenMgrError with
     * STATIC_LEXER_ERROR because input_stream is already set, so later streams must go through
     * ReInit.
     */
    public MIBParserTokenManager(ASCII_UCodeESC_CharStream stream)
    {
        if (input_stream != null)
            throw new TokenMgrError("ERROR: Second call to constructor of static lexer. You must use ReInit() to initialize the static variables.", TokenMgrError.STATIC_LEXER_ERROR);
        input_stream = stream;
    }

    /**
     * Same, then selects the lexical state. If SwitchTo throws, the stream is already installed,
     * so a retry must use ReInit rather than the constructor.
     */
    public MIBParserTokenManager(ASCII_UCodeESC_CharStream stream, int lexState)
    {
        this(stream);
        SwitchTo(lexState);
    }

    /**
     * Prepares for a new stream: clears the match position and the automaton's write index,
     * returns to the default lexical state, and restarts the round stamps so no state looks
     * already queued.
     */
    public static void ReInit(ASCII_UCodeESC_CharStream stream)
    {
        jjmatchedPos = jjnewStateCnt = 0;
        curLexState = defaultLexState;
        input_stream = stream;
        ReInitRounds();
    }

    /**
     * Resets every state's stamp and the round counter so that no stamp matches the coming round.
     */
    private static final void ReInitRounds()
    {
        int i;
        // -2147483647 is Integer.MIN_VALUE + 1, and each stamp is set to Integer.MIN_VALUE
        // (0x80000000), so the two differ. Rounds count up from there until jjMoveNfa_0 triggers
        // this reset again.
        jjround = -2147483647;
        for (i = 114; i-- > 0;)
            jjrounds[i] = 0x80000000;
    }

    /**
     * ReInit followed by SwitchTo; a bad lexState throws after the new stream is already
     * installed.
     */
    public static void ReInit(ASCII_UCodeESC_CharStream stream, int lexState)
    {
        ReInit(stream);
        SwitchTo(lexState);
    }

    /**
     * Only state 0 (DEFAULT) exists. Any other value throws INVALID_LEXICAL_STATE and leaves
     * curLexState as it was.
     */
    public static void SwitchTo(int lexState)
    {
        if (lexState >= 1 || lexState < 0)
            throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", TokenMgrError.INVALID_LEXICAL_STATE);
        else
            curLexState = lexState;
    }

    /**
     * Builds the token for jjmatchedKind, copying the begin and end line and column from the
     * stream. getNextToken calls it only after pushing back extra characters, so the positions
     * reflect the match end.
     */
    private static final Token jjFillToken()
    {
        Token t = Token.newToken(jjmatchedKind);
        t.kind = jjmatchedKind;
        String im = jjstrLiteralImages[jjmatchedKind];
        // Fixed keywords and punctuation take their table image; kinds with a null entry take the
        // text the stream gathered for this token.
        t.image = (im == null) ? ASCII_UCodeESC_CharStream.GetImage() : im;
        t.beginLine = ASCII_UCodeESC_CharStream.getBeginLine();
        t.beginColumn = ASCII_UCodeESC_CharStream.getBeginColumn();
        t.endLine = ASCII_UCodeESC_CharStream.getEndLine();
        t.endColumn = ASCII_UCodeESC_CharStream.getEndColumn();
        return t;
    }

    /**
     * Returns the next parser token. Each pass starts a token, runs the literal matcher, backs up
     * to the longest match, then returns a token kind or loops past skipped and special kinds. A
     * character sequence that nothing matches throws TokenMgrError.
     */
    public static final Token getNextToken()
    {
        // Holds the most recent special token (kind 90) seen since the last returned token. Each
        // special token links back through its specialToken field and forward through next.
        Token specialToken = null;
        Token matchedToken;
        int curPos = 0;

        // Each pass of this loop scans exactly one candidate token.
        EOFLoop: for (;;)
        {
            try
            {
                // BeginToken throws IOException at end of input, which becomes the kind 0 token
                // with an empty image. It still carries any pending special tokens.
                curChar = ASCII_UCodeESC_CharStream.BeginToken();
            }
            catch (IOException e)
            {
                jjmatchedKind = 0;
                matchedToken = jjFillToken();
                matchedToken.specialToken = specialToken;
                return matchedToken;
            }

            // Reset to no match before trying; jjMoveStringLiteralDfa0_0 returns how many
            // characters it read.
            jjmatchedKind = 0x7fffffff;
            jjmatchedPos = 0;
            // curPos may exceed the match length by the lookahead characters read to rule out a
            // longer match.
            curPos = jjMoveStringLiteralDfa0_0();
            if (jjmatchedKind != 0x7fffffff)
            {
                // Return the characters read past the match. Example 'BITS;': the match ends at
                // position 3, and if ';' leaves the automaton no live state, curPos is 5, so
                // backup(5 - 3 - 1) gives back the ';'.
                if (jjmatchedPos + 1 < curPos)
                    ASCII_UCodeESC_CharStream.backup(curPos - jjmatchedPos - 1);
                // Bit (kind & 63) of word (kind >> 6); for example kind 93 '(' tests bit 29 of
                // jjtoToken[1].
                if ((jjtoToken[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
                {
                    matchedToken = jjFillToken();
                    matchedToken.specialToken = specialToken;
                    return matchedToken;
                }
                else
                {
                    // Kinds outside jjtoToken are kept only if jjtoSpecial marks them; others,
                    // such as kinds 2 and 3, vanish.
                    if ((jjtoSpecial[jjmatchedKind >> 6] & (1L << (jjmatchedKind & 077))) != 0L)
                    {
                        matchedToken = jjFillToken();
                        // The first special token after a returned token starts the chain.
                        if (specialToken == null)
                            specialToken = matchedToken;
                        else
                        {
                            // A later one links to the previous one in both directions and becomes
                            // the head that the next real token will point to.
                            matchedToken.specialToken = specialToken;
                            specialToken = (specialToken.next = matchedToken);
                        }
                    }
                    // Restart at the next token start; the special or skipped text is not returned
                    // by itself.
                    continue EOFLoop;
                }
            }
            // No pattern matched. The error position starts from the stream's end position for the
            // text read.
            int error_line = ASCII_UCodeESC_CharStream.getEndLine();
            int error_column = ASCII_UCodeESC_CharStream.getEndColumn();
            String error_after = null;
            boolean EOFSeen = false;
            // Probe one more character to learn whether input has ended, then push it back.
            try
            {
                ASCII_UCodeESC_CharStream.readChar();
                ASCII_UCodeESC_CharStream.backup(1);
            }
            catch (IOException e1)
            {
                EOFSeen = true;
                // With at most one character read there is no text before the offending character,
                // so the reported text is empty.
                error_after = (curPos <= 1) ? "" : ASCII_UCodeESC_CharStream.GetImage();
                // At end of input after a line break the error points to column 0 of the next
                // line; otherwise one column further along.
                if (curChar == '\n' || curChar == '\r')
                {
                    error_line++;
                    error_column = 0;
                }
                else
                    error_column++;
            }
            // Not at end of input: step back one more character before taking the text read so far
            // for the message.
            if (!EOFSeen)
            {
                ASCII_UCodeESC_CharStream.backup(1);
                error_after = (curPos <= 1) ? "" : ASCII_UCodeESC_CharStream.GetImage();
            }
            // Reports the lexical error with its position, the text before it, and the offending
            // character.
            throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, TokenMgrError.LEXICAL_ERROR);
        }
    }

}
