package ru.valrotro.snmp.ui;

/**
 * The search a FindDialog hands its text to: findNext looks for the next node matching
 * searchString and returns false when there is none.
 */
interface SearchListener {

    /**
     * A false return means no further node matched searchString.
     */
    boolean findNext(String searchString, boolean findAll, boolean matchCase, boolean matchWord);
}
