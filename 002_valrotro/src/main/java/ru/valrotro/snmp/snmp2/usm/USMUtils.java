package ru.valrotro.snmp.snmp2.usm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.sql.SQLException;
import java.util.Random;
import java.util.Stack;
import java.util.StringTokenizer;

import ru.valrotro.common.transport.TransportException;
import ru.valrotro.common.utils.LogManager;
import ru.valrotro.common.utils.SnmpLoggerImpl;
import ru.valrotro.common.utils.SnmpUtils;
import ru.valrotro.snmp.snmp2.ProtocolOptions;
import ru.valrotro.snmp.snmp2.SASProtocolOptions;
import ru.valrotro.snmp.snmp2.SnmpAPI;
import ru.valrotro.snmp.snmp2.SnmpEngineEntry;
import ru.valrotro.snmp.snmp2.SnmpEngineTable;
import ru.valrotro.snmp.snmp2.SnmpException;
import ru.valrotro.snmp.snmp2.SnmpOID;
import ru.valrotro.snmp.snmp2.SnmpPDU;
import ru.valrotro.snmp.snmp2.SnmpSession;
import ru.valrotro.snmp.snmp2.TcpProtocolOptionsImpl;
import ru.valrotro.snmp.snmp2.UDPProtocolOptions;

/**
 * This is a utility class for the SNMPv3 API.
 *
 */
public class USMUtils
{
	// Private data variables.
	private static final int NO_PROVIDER = 0;
	private static final int JCE= 1;
	private static final int CRYPTIX_3_1 = 2;
	private static final int CRYPTIX_3_2= 3;
	/**
	 * This stays NO_PROVIDER when none of the listed provider classes is installed; encrypt then
	 * throws and decrypt returns null.
	 */
	private static int provider = NO_PROVIDER;
	private static USMSecurity usmSecurity = null;
	/**
	 * Indexed by the security level byte. Slot 2 is empty since updateEntry sets only 0, 1 or 3.
	 */
	static String[] securityLevels = { "NO_AUTH_NO_PRIV", "AUTH_NO_PRIV", "", "AUTH_PRIV" };
	static Stack[] freePool;
	/**
	 * SecureRandom source for key-change random bytes and random salts.
	 */
	static Random rand;
	private static char [] hexUnits = new char[]{'0','1','2','3','4','5','6',
                     '7','8', '9','a','b','c','d', 'e','f'};

	/**
	 * Number of key bytes that storePassword appends and getStoredPassword splits off the end.
	 */
	static int PASS_KEY_LENGTH = 7;
	
	private static SnmpLoggerImpl loggerImpl = null;

	/**
	 *This is the static initialization code of USMUtils.
	 *This determines the JDK used and sets security provider class.
	 */
	static
	{

		// Providers are scanned in their installed order, and the first class matching one of the
		// three names decides the implementation; later matches are ignored.
		Provider[] p = Security.getProviders();

		String jce = "com.sun.crypto.provider.SunJCE";
		String ibm_jce = "com.ibm.crypto.provider.IBMJCE";
		String cryptix = "cryptix.provider.Cryptix";

		String classname = null;

		if (p != null)
		{
			for (int i = 0; i < p.length; i++)
			{
				classname = p[i].getClass().getName();
				if (classname.equals(jce))
				{
					provider = JCE;
					usmSecurity = new USMSecurityJCE();
					break;
				}
				else if (classname.equals(ibm_jce))
				{
					provider = JCE;
					usmSecurity = new USMSecurityJCE();
					break;
				}
				else if (classname.equals(cryptix))
				{
					try
					{
						// Cryptix 3.1 is used only when java.security.Cipher loads and the Java
						// version is 1.0 to 1.2 or cannot be parsed (-1). On any newer version,
						// throwing NullPointerException moves control to the catch, which tries
						// Cryptix 3.2. "1.4.2" gives major 1 and minor 4 and so falls through, as
						// does "11.0.2" with major 11.
						Class.forName("java.security.Cipher");
						int major = getJavaMajorVersion();
						// provider already holds CRYPTIX_3_1 if the version check then fails. If
						// neither Cipher class loads, usmSecurity stays null, which encrypt and
						// decrypt test alongside provider.
						provider = CRYPTIX_3_1;
						if (major == 1)
						{
							int minor = getJavaMinorVersion();
							if (minor > 2)
								throw new NullPointerException();
						}
						else if (major > 1)
						{
							throw new NullPointerException();
						}
						usmSecurity = new USMSecurityCryptix31();
						break;
					}
					catch (Throwable e)
					{
						try
						{
							Class.forName("xjava.security.Cipher");
							provider = CRYPTIX_3_2;
							usmSecurity = new USMSecurityCryptix32();
							break;
						}
						catch (Throwable t)
						{
							// The scan stops at the first Cryptix match even when no Cipher class
							// loads.
							break;
						} // end of inner-catch
					} // end of outer-catch
				} // end of cryptix
			} // end of for
		} // end of if
		// These are created whether or not a provider was found.
		freePool = new Stack[2];
		freePool[0] = new Stack();
		freePool[1] = new Stack();
		rand = new SecureRandom();

	} // end of static block

	/**
	 * Returns the first dot-separated field of java.version: "1.8.0_292" gives 1 and "17.0.1"
	 * gives 17. Returns -1 when the field is missing or not a number.
	 */
	static int getJavaMajorVersion()
	{
		int major = -1;
		try
		{
			String version = System.getProperty("java.version");
			StringTokenizer st = new StringTokenizer(version, ".");
			String majorS = st.nextToken();
			major = Integer.parseInt(majorS);
		}
		catch (Throwable t)
		{
		}
		return major;
	}

	/**
	 * Returns the second field: "1.8.0_292" gives 8. A version such as "17" has no second token
	 * and gives -1.
	 */
	static int getJavaMinorVersion()
	{
		int minor = -1;
		try
		{
			String version = System.getProperty("java.version");
			StringTokenizer st = new StringTokenizer(version, ".");
			String majorS = st.nextToken();
			majorS = st.nextToken();
			minor = Integer.parseInt(majorS);
		}
		catch (Throwable t)
		{
		}
		return minor;
	}

	/**
	 * Package-private constructor. Prevents construction of USMUtils outside the package.
	 */
	USMUtils()
	{
	}


	/**
	* This converts a password into a localized key.
	* @param authProtocol - Authentication Protocol used.
	* @param auth_password - AuthPassword / PrivPassword.
	* @param auth_pass_len - length of auth_password / priv_password.
	* @param engineID  - Agent EngineID.
	* @return Localized Key.
	*/
	public static byte [] password_to_key (int authProtocol,byte auth_password[],int auth_pass_len,
	byte engineID []) 
	{
		// Localizes a password in two hashing passes. The first pass covers 1,048,576 bytes of the
		// password repeated end to end. The second covers that digest, the engineID and the digest
		// again. Returns 16 bytes for MD5 (21) and 20 for SHA (22). Returns null for any other
		// protocol or when the digest is unavailable.
		boolean performance_log = isPerformanceLog(1);
		boolean debug_log = isDebugLog(1);
		long start_time = 0;
		if (performance_log)
		{
			start_time = System.currentTimeMillis();
		}

		if ( debug_log)
		{
			StringBuffer sb = new StringBuffer(SnmpUtils.getString("authProtocol"))
			.append(" : "+authProtocol);
			String msg = sb.toString();
			debugLogging("password_to_key", "USMUtils", msg);
		}

		// cp is reused by both passes, so it must hold 64 bytes and also 2 * hash_len +
		// engineID.length. With MD5 that is 16 + 16 + 32 = 64 and with SHA 20 + 20 + 32 = 72, so
		// an engineID of up to 32 bytes fits either way.
		short hashsize = 64;
		byte hash_len = 0;
		switch (authProtocol)
		{
			case 21: // MD5
				hash_len = 16;
				hashsize = 64;
				break;
			case 22: // SHA
				hash_len = 20;
				hashsize = 72;
				break;
			default :
				if (debug_log)
				{
					StringBuffer sb = new StringBuffer(SnmpUtils.getString("Invalid authprotocol.")).
					append(SnmpUtils.getString("Returning null."));
					String message = sb.toString();
					debugLogging("password_to_key", "USMUtils", message);
				}
				return null;
		}

		// 1,048,576 is 16,384 blocks of 64 bytes, so the loop has no partial last block.
		final int SIZE = 1048576;
		MessageDigest ctx = null;
		try
		{
			ctx = getDigestImpl(authProtocol);
		}
		catch (Exception ex)
		{
			if (debug_log)
			{
				StringBuffer sb = new StringBuffer(SnmpUtils.getString("Returning null.")).
				append(ex.getMessage());
				String message = sb.toString();
				debugLogging("password_to_key", "USMUtils", message);
			}
			return null;
		}

		int count = 0, i;
		byte [] cp = new byte[hashsize];
		for (i = 0, count = 0; i < SIZE; i += 64)
		{
			for (int j = 0; j < 64; j++)
			{
				// count runs on across blocks, so the password wraps without restarting at each
				// block. With "abc" the first block ends on 'a' (64 = 21 * 3 + 1) and the second
				// starts with 'b'. An auth_pass_len of 0 throws ArithmeticException here.
				cp[j] = auth_password[count++ % auth_pass_len];
			}
			ctx.update(cp, 0, 64);
		}

		// digest() also resets ctx, so the second pass below starts from a fresh state.
		byte digest[] = ctx.digest();

		// cp becomes digest || engineID || digest. Only those bytes are hashed, and anything left
		// in cp from the first pass beyond them is ignored.
		System.arraycopy(digest, 0, cp, 0, hash_len);
		System.arraycopy(engineID, 0, cp, hash_len, engineID.length);
		System.arraycopy(digest, 0, cp, hash_len + engineID.length, hash_len);

		ctx.update(cp, 0, engineID.length + hash_len + hash_len);
		digest = ctx.digest();

		// This only resets ctx, and the instance is not used again here.
		freeDigestImpl(authProtocol, ctx);
		
		if(performance_log)
		{
			long end_time = System.currentTimeMillis();
			performanceLogging("password_to_key", "USMUtils", (end_time-start_time));
		}
		
		if (debug_log)
		{
			String message = SnmpUtils.getString("returning.");
			debugLogging("password_to_key", "USMUtils", message);
		}

		return digest;
	}

	/**
	* This converts a password into a localized key.
	* @param authProtocol - Authentication Protocol used.
	* @param auth_password - AuthPassword / PrivPassword.
	* @param auth_pass_len - length of auth_password / priv_password.
	* @param engineID  - Agent EngineID.
	* @param pprotocol - Privacy protocol for extending the truncated key.
	* @return Localized Key.
	*/
	public static byte [] password_to_key (int authProtocol,byte auth_password[],int auth_pass_len,
	byte engineID [], int pprotocol) 
	{

		isPerformanceLog(1);
		boolean debug_log = isDebugLog(1);

		// Only privacy codes 46 to 51 are accepted. Anything else returns null before any hashing.
		if (pprotocol != 51 && pprotocol != 49 && pprotocol != 48
			&& pprotocol != 47 && pprotocol != 50 && pprotocol != 46)
		{
			if (debug_log)
			{
				StringBuffer sb = new StringBuffer(SnmpUtils.getString("Invalid privProtocol")).
				append(" : "+authProtocol);
				String message = sb.toString();
				debugLogging("password_to_key", "USMUtils", message);
			}
			return null;
		}

		// key is null when authProtocol is neither 21 nor 22. Code 51 then returns that null as it
		// is, and 49 and 50 also return null.
		byte [] key = password_to_key(authProtocol, auth_password, auth_pass_len, engineID);
		byte [] result = null;

		// 51 means no privacy: the localized key is returned as it is.
		if (pprotocol == 51)
			return key;

		if (key != null)
		{
			// For 49 and 50 this 16-byte prefix of the localized key is the whole privacy key.
			result = new byte[16];
			System.arraycopy(key, 0, result, 0, 16);
		}

		if (pprotocol == 49 || pprotocol == 50)
		{
			return result;
		}
		else if (pprotocol == 48)
		{
			//for 192-bit key
			result = new byte[24];
			// The extended key is the localized key followed by the leading bytes of a hash of
			// that key. generateHashKey returns only 16 bytes, so at most 16 bytes can be
			// appended.
			byte [] hashed_key = generateHashKey(authProtocol, key);

			try
			{
				// 24 bytes in all: MD5 gives 16 key bytes plus 8 hash bytes, and SHA gives 20 plus
				// 4.
				if (authProtocol == USMUserEntry.MD5_AUTH)
				{
					System.arraycopy(key, 0, result, 0, 16);
					System.arraycopy(hashed_key, 0, result, 16, (24-16));
				}
				else if (authProtocol == USMUserEntry.SHA_AUTH)
				{
					System.arraycopy(key, 0, result, 0, 20);
					System.arraycopy(hashed_key, 0, result, 20, (24-20));
				}
			}
			catch (Exception ex)
			{
				if (debug_log)
				{
					StringBuffer sb = new StringBuffer(SnmpUtils.getString("password_to_key ")).
					append(SnmpUtils.getString("Returning null."));
					String message = sb.toString();
					debugLogging("password_to_key", "USMUtils", message);
				}
				return null;
			}
			return result;
		}
		else if (pprotocol == 47 || pprotocol == 46)
		{
			// for 256-bit key
			result = new byte[32];
			byte [] hashed_key = generateHashKey(authProtocol, key);

			try
			{
				// 32 bytes in all: MD5 gives 16 key bytes plus 16 hash bytes, and SHA gives 20
				// plus 12.
				if (authProtocol == USMUserEntry.MD5_AUTH)
				{
					System.arraycopy(key, 0, result, 0, 16);
					System.arraycopy(hashed_key, 0, result, 16, (32-16));
				}
				else if (authProtocol == USMUserEntry.SHA_AUTH)
				{
					System.arraycopy(key, 0, result, 0, 20);
					System.arraycopy(hashed_key, 0, result, 20, (32-20));
				}
			}
			catch (Exception ex)
			{
				if (debug_log)
				{
					StringBuffer sb = new StringBuffer(SnmpUtils.getString("password_to_key ")).
					append(SnmpUtils.getString("Returning null."));
					String message = sb.toString();
					debugLogging("password_to_key", "USMUtils", message);
				}
				return null;
			}
			return result;
		}
		return result;
	}

	/**
	 * Hashes auth_key with the auth protocol's digest and keeps the first 16 bytes, dropping the
	 * last 4 of a SHA digest. Returns null for an unknown protocol or a null key.
	 */
	private static byte [] generateHashKey(int auth_protocol, byte [] auth_key)
	{
		boolean debug_log = isDebugLog(1);

		MessageDigest impl = null;
		byte result[] = null;
		try
		{
			impl = getDigestImpl(auth_protocol);
			byte [] raw_key = impl.digest(auth_key);
			if (raw_key != null)
			{
				result = new byte[16];
				System.arraycopy(raw_key, 0, result, 0, 16);
			}
		}
		catch (Exception ex)
		{
			if (debug_log)
			{
				StringBuffer sb = new StringBuffer(SnmpUtils.getString("Returning null.")).
				append(ex.getMessage());
				String message = sb.toString();
				debugLogging("generateHashKey", "USMUtils", message);
			}
			return null;
		}
		return result;
	}

	/**
	* Do the signature for the PDU.
	* @param authProtocol Protocol for authentication.
	* @param authKey AuthKey to be used for authentication
	* @param packet snmp packet
	* @param signOffset offset of the signature in the packet
	*/
	static void signPdu(int authProtocol, byte authKey[], byte packet[], int signOffset)
	{
		// Do the signature and fill in 12 octets in the packet[].
		byte digest[] = getDigest(authProtocol, authKey, packet);

		// The packet is hashed as given, so the 12 bytes at signOffset must already be zero, the
		// form checkDigest recreates. Nothing is written when getDigest returns null, or returns
		// the empty array of disabled authentication, or when signOffset lies past the packet.
		if (digest != null && digest.length >= 12 &&
			packet.length > signOffset)
		{
			try
			{
				// The signature is 12 octets for both MD5 and SHA.
				System.arraycopy(digest, 0, packet, signOffset, 12);
			}
			catch (Exception exc)
			{
				// Error in copying into packet array.
				System.out.println("Error copying auth parameters : " + exc.toString());
			}
		}
	}


	/**
	 * Authenticate the snmp protocol data unit (PDU).
	 * @param authProtoco Protocol for authentication.
	 * @param authKey Authentication Key to be used for authentication.
	 * @param packet Snmp packet.
	 * @param digestOffset offset of where the digest is located in the packet.
	 * @param digest The received digest in received pdu.
	 * @return boolean true if the authentication is valid, false otherwise.
	 */
	static boolean checkDigest (int authProtoco, byte authKey [],
	byte packet [], int digestOffset, byte digest []) 
	{
		// The check zeroes the 12 signature bytes inside packet, recomputes the digest, compares
		// it with the received one, then puts the original bytes back. packet is altered during
		// the call, so it must not be read elsewhere meanwhile.
		boolean authentic = false;
		byte[] savedDigest = new byte[digest.length];
		byte[] digest0 = new byte[digest.length];
		// The signature is 12 octets for both MD5 and SHA.
		int digestLen = 12;

		// Only a received digest of exactly 12 bytes can pass; any other length gives false.
		if (digestLen == digest.length)
		{
			// Compute the digest.
			System.arraycopy(packet, digestOffset, savedDigest, 0, digest0.length);
			// digest0 is all zeros, so the hash covers the packet in the same form signPdu signed.
			System.arraycopy(digest0, 0, packet, digestOffset, digest0.length);
			byte[] computedHash = getDigest(authProtoco, authKey, packet);

			if (computedHash != null)
			{
				int i;
				for (i = 0; i < digestLen; i++)
				{
					if (computedHash[i] != digest[i]) break;
				}
				if (i == digestLen) // i.e. if loop completed.
					authentic = true;
			}
		}
		// Writes the saved bytes back so the caller sees the packet as it was received.
		System.arraycopy(savedDigest, 0, packet, digestOffset, savedDigest.length);
		return authentic;
	}


	/**
	 * Returns an MessageDigest instance of the specified algorithm.
	 * @param algorithmID MD5 (21) or SHA (22)
	 * @return Instance of MessageDigest class.
	 */
	public static MessageDigest getDigestImpl(int algorithmID)
		throws java.security.NoSuchAlgorithmException
	{
		// Returns a new MessageDigest on every call: 21 gives MD5, 22 gives SHA-1, and any other
		// value throws NoSuchAlgorithmException.
		boolean performance_log = isPerformanceLog(1);
		boolean debug_log = isDebugLog(1);
		long start_time = 0;
		if (performance_log)
		{
			start_time = System.currentTimeMillis();
		}

		if (debug_log)
		{
			StringBuffer sb = new StringBuffer(SnmpUtils.getString("algorithm"))
			.append(" : "+algorithmID);
			String message = sb.toString();
			debugLogging("getDigestImpl", "USMUtils", message);
		}

		String algm = null;
		switch (algorithmID)
		{
			case 21:
				algm = "MD5";
				break;
			case 22:
				algm = "SHA-1";
				break;
			default :
				StringBuffer sb = new StringBuffer(SnmpUtils.getString("NoSuchAlgorithmUSMUtils"))
				.append(" : "+algorithmID);
				String message = sb.toString();
				if (debug_log)
				{
					debugLogging("getDigestImpl", "USMUtils", message);
				}
				throw new java.security.NoSuchAlgorithmException(message);
		}
		MessageDigest result = MessageDigest.getInstance(algm);
		
		if(performance_log)
		{
			long end_time = System.currentTimeMillis();
			performanceLogging("getDigestImpl", "USMUtils", (end_time-start_time));
		}
		
		if (debug_log)
		{
			String message = SnmpUtils.getString("returning.");
			debugLogging("getDigestImpl", "USMUtils", message);
		}
		
		return result;
	}

	/**
	 * Only resets the digest. algorithmID is not used and nothing is kept for reuse.
	 */
	static void freeDigestImpl(int algorithmID, MessageDigest alg)
	{
		alg.reset();
		return;
	}


	/**
	 * Get Key Change string.
	 * @param authProtocol Algorithm to be used (e.g MD5 / SHA)
	 * @param isfixedLen
	 * @param keyLen Key length.
	 * @param hashLen
	 * @param oldKey
	 * @param newKey
	 * @param buf
	 * @return byte[]
	 */
	public static byte [] getKeyChange(int authProtocol,boolean isfixedLen,int keyLen,
	int hashLen,byte [] oldKey,byte [] newKey,byte [] buf) 
	{
		// Builds a key-change value from oldKey and newKey. Returns null for null arrays, a
		// protocol other than MD5 or SHA, keyLen outside 1 to newKey.length, or oldKey or newKey
		// not exactly hashLen bytes. oldKey is overwritten in place. buf receives the keyLen
		// random bytes, so it needs at least keyLen bytes.
		if ( oldKey == null || newKey == null || buf == null)
		{
			return null;
		}

		if ( authProtocol != USMUserEntry.SHA_AUTH && authProtocol != USMUserEntry.MD5_AUTH)
		{
			return null;
		}

		if ( keyLen <= 0 || keyLen > newKey.length)
		{
			return null;
		}

		boolean performance_log = isPerformanceLog(1);
		boolean debug_log = isDebugLog(1);

		long start_time = 0;
		if (performance_log)
		{
			start_time = System.currentTimeMillis();
		}

		if ( debug_log)
		{
			StringBuffer sb = new StringBuffer(SnmpUtils.getString("authProtocol"))
			.append(" : "+authProtocol).append(" ")
			.append("isFixedLen")
			.append(" : "+isfixedLen)
			.append(" keyLength")
			.append(" : "+keyLen).append(" ")
			.append("hashLength")
			.append(" : "+hashLen);
			String msg = sb.toString();
			debugLogging("getKeyChange", "USMUtils", msg);
		}

		byte [] newkey_change = null;
		byte [] digest = null;
		byte [] random_data = null;
		byte [] old_digest = null;
		MessageDigest alg = null;

		if (oldKey.length != hashLen || newKey.length != hashLen)
		{
			if (debug_log)
			{
				String message = SnmpUtils.getString("Returning null.");
				debugLogging("getKeyChange", "USMUtils", message);
			}

			return null;
		}

		random_data = new byte [keyLen];
		digest = new byte[keyLen];
		rand.nextBytes(random_data);

		try
		{
			alg = getDigestImpl(authProtocol);
		}
		catch (Exception ex)
		{
			if (debug_log)
			{
				String message = SnmpUtils.getString("Returning null.");
				debugLogging("getKeyChange", "USMUtils", message);
			}
			return null;
		}

		old_digest = new byte[keyLen];
		// The first hash input is the first keyLen bytes of newKey followed by the random bytes.
		System.arraycopy(newKey, 0, old_digest, 0, old_digest.length);

		byte [] d = new byte[old_digest.length + random_data.length];
		System.arraycopy(old_digest, 0, d, 0, old_digest.length);
		System.arraycopy(random_data, 0, d, old_digest.length, random_data.length);

		// When hashLen equals the protocol's key length the quotient is 0 (MD5 15 / 16, SHA 19 /
		// 20), so only the single-hash branch runs. A longer key, such as 32 bytes with MD5 (31 /
		// 16 = 1), takes the chained branch.
		int iteration = (newKey.length - 1) / getKeyLength(authProtocol);
		if (iteration == 0)
		{
			// oldKey becomes oldKey XOR hash(newKey prefix || random) over keyLen bytes, so keyLen
			// must not exceed the digest length.
			old_digest = alg.digest(d);
			for (int i = 0; i < keyLen; i++)
			{
				oldKey[i] = (byte)(oldKey[i] ^ old_digest[i]);
			}

			System.arraycopy(random_data, 0, d, 0, random_data.length);
			System.arraycopy(oldKey, 0, d, random_data.length, keyLen);
			System.arraycopy(random_data, 0, buf, 0, random_data.length);
		}
		else
		{
			byte enkey[] = new byte[keyLen];
			int extra_key_bytes = getKeyLength(authProtocol);
			for (int i = 0; i < iteration; i++)
			{
				old_digest = alg.digest(d);
				for (int j = 0; j < extra_key_bytes; j++)
				{
					enkey[i*extra_key_bytes + j] = (byte)(old_digest[i*extra_key_bytes + j] ^
							oldKey[i*extra_key_bytes + j]);
				}
			}
			byte [] desc = new byte[random_data.length + old_digest.length];
			System.arraycopy(old_digest, 0, desc, 0, old_digest.length);
			System.arraycopy(random_data, 0, desc, old_digest.length, random_data.length);

			// The bytes beyond the full blocks use a hash of the last digest followed by the
			// random bytes.
			old_digest = alg.digest(desc);

			for (int i = 0; i < (newKey.length - (iteration * extra_key_bytes)); i++)
			{
				enkey[iteration * extra_key_bytes + i] =
					(byte)(old_digest[i]^oldKey[iteration * extra_key_bytes + i]);
			}
			System.arraycopy(enkey, 0, oldKey, 0, enkey.length);
		}
		// The returned value is the random bytes followed by the updated oldKey, 2 * keyLen bytes,
		// which is 32 bytes for a 16-byte MD5 key.
		System.arraycopy(random_data, 0, d, 0, random_data.length);
		System.arraycopy(oldKey, 0, d, random_data.length, keyLen);
		System.arraycopy(random_data, 0, buf, 0, random_data.length);


		if(performance_log)
		{
			long end_time = System.currentTimeMillis();
			performanceLogging("getKeyChange", "USMUtils", (end_time-start_time));
		}

		if (debug_log)
		{
			String message = SnmpUtils.getString("returning");
			debugLogging("getKeyChange", "USMUtils", message);
		}
		return d;

	}


	/**
	 * Get key
	 * @param authProtocol
	 * @param isfixedLen
	 * @param keyLen
	 * @param hashLen
	 * @param oldKey
	 * @param newKey
	 * @param buf
	 * @return byte[]
	 */
	public static byte [] getKey(int authProtocol,boolean isfixedLen,int keyLen,
	int hashLen,byte [] oldKey,byte [] newKey,byte [] buf) 
	{
		// Derives a key from a key-change value. oldKey must be 2 * keyLen bytes, newKey hashLen
		// bytes and buf keyLen bytes, or null is returned. buf receives the first half of oldKey;
		// oldKey and newKey are left as they are. Returns keyLen bytes.
		boolean performance_log = isPerformanceLog(1);
		boolean debug_log = isDebugLog(1);

		long start_time = 0;
		if (performance_log)
		{
			start_time = System.currentTimeMillis();
		}
		if ( debug_log)
		{
			StringBuffer sb = new StringBuffer(SnmpUtils.getString("entering."))
			.append(" ")
			.append(SnmpUtils.getString("authProtocol"))
			.append(SnmpUtils.getString("isFixedLen"))
			.append(" : "+isfixedLen).append(" ")
			.append(SnmpUtils.getString("keyLength"))
			.append(" : "+keyLen)
			.append(SnmpUtils.getString("hashLength"))
			.append(" : "+hashLen);
			String msg = sb.toString();
			debugLogging("getKey", "USMUtils", msg);
		}

		if ( oldKey.length != (keyLen+keyLen) || newKey.length != hashLen ||
			buf.length != keyLen )
		{
			if (debug_log)
			{
				String message = SnmpUtils.getString("returning null.");
				debugLogging("getKey", "USMUtils", message);
			}
			return null;
		}

		byte [] d = new byte[keyLen];
		System.arraycopy(newKey, 0, d, 0, d.length);

		byte [] keychange = new byte[keyLen];
		byte [] randomBytes = new byte[keyLen];

		// The first keyLen bytes of oldKey are hashed after the newKey prefix, and the last keyLen
		// bytes are XORed with that hash.
		System.arraycopy(oldKey, 0, keychange, 0, keyLen);
		System.arraycopy(oldKey, keyLen, randomBytes, 0, keyLen);

		System.arraycopy(keychange, 0, buf, 0, keyLen);

		MessageDigest alg = null;

		try
		{
			alg = getDigestImpl(authProtocol);
		}
		catch (Exception ex)
		{
			if (debug_log)
			{
				StringBuffer sb = new StringBuffer(SnmpUtils.getString("returning null."))
				.append(ex.getMessage());
				String message = sb.toString();
				debugLogging("getKey", "USMUtils", message);
			}
			return null;
		}

		byte [] e = new byte[keyLen + keyLen];
		System.arraycopy(d, 0, e, 0, keyLen);
		System.arraycopy(keychange, 0, e, keyLen, keychange.length);

		// The same split as in getKeyChange applies: it is 0 for keys no longer than the
		// protocol's key length, so 16-byte MD5 and 20-byte SHA keys take the single-hash branch.
		int iteration = (newKey.length - 1) / getKeyLength(authProtocol);
		byte [] enkey = new byte[keyLen];

		if (iteration == 0)
		{
			d = alg.digest(e);
			for (int i = 0; i < keyLen; i++)
			{
				enkey[i] = (byte)(d[i]^randomBytes[i]);
			}
		}
		else
		{
			int extra_key_bytes = getKeyLength(authProtocol);

			for (int i = 0; i < iteration; i++)
			{
				d = alg.digest(e);
				for (int j = 0; j < extra_key_bytes; j++)
				{
					enkey[i*extra_key_bytes + j] = (byte)(d[i*extra_key_bytes + j] ^ randomBytes[i*extra_key_bytes + j]);
				}
			}
			byte [] desc = new byte[keychange.length + d.length];
			System.arraycopy(d, 0, desc, 0, d.length);
			System.arraycopy(keychange, 0, desc, d.length, keychange.length);

			d = alg.digest(desc);

			for (int i = 0; i < (newKey.length - (iteration * extra_key_bytes)); i++)
			{
				enkey[iteration * extra_key_bytes + i] =
					(byte)(d[i]^randomBytes[iteration * extra_key_bytes + i]);
			}
		}


		if(performance_log)
		{
			long end_time = System.currentTimeMillis();
			performanceLogging("getKey", "USMUtils", (end_time-start_time));
		}
		if (debug_log)
		{
			String message = SnmpUtils.getString("returning");
			debugLogging("getKey", "USMUtils", message);
		}
		return enkey;
	}

	/**
	 * Prints the bytes in hex delimited by a space.
	 * @param data the bytes
	 * @param length the number of bytes to be printed.
	 */
	public static String printOctets(byte data [], int length)
	{
		// Writes two hex digits per byte and one separator between bytes, so length 3 gives 8
		// chars such as "0a 1b 2c". Every 20th separator is a newline. length must be between 1
		// and data.length.
		char [] buffer = new char [length * 3 - 1];
		int l = length - 1;
		int k = 0;
		int i = 0;

		for (i=0; i<l; i++ )
		{
			try
			{
				buffer [k++] = hexUnits [(data [i] & 0xf0) >>> 4];
				buffer [k++] = hexUnits [data [i] & 0xf];
				if ( ((i+1) % 20) == 0 )
				{
					buffer[k++] = '\n';
				}
				else
					buffer [k++] = ' ';
			} catch (Exception e) {}
		}
		// The last byte is written outside the loop so no separator follows it.
		buffer [k++] = hexUnits [(data [i] & 0xf0) >>> 4];
		buffer [k++] = hexUnits [data [i] & 0xf];

		String str = new String (buffer);
		return str;

	}

	/**
	* Generate message digest based on the supplied hash algorithm,
	* authentication key and the message using the SNMPv3 recommendation.
	* The message parameter is a BER encoding of the snmp message with the
	* digest filled with all 0's.
	* @param authProtocol Hash Algorithm Id (20 no authentication, 21 MD5 or 22 SHA).
	* @param authKey Authentication Key for initializing digest.
	* @param message Bytes to hash.
	* @return the digest, an empty array when authentication is disabled, or null on error.
	*/
	public static byte [] getDigest(int authProtocol, byte authKey [],
	byte message [])
	{
		boolean performance_log = isPerformanceLog(1);
		boolean debug_log = isDebugLog(1);

		long start_time = 0;
		if (performance_log)
		{
			start_time = System.currentTimeMillis();
		}
		if ( debug_log)
		{
			StringBuffer sb = new StringBuffer(SnmpUtils.getString("authProtocol"))
			.append(" : "+authProtocol);
			String msg = sb.toString();
			debugLogging("getDigest", "USMUtils", msg);
		}

		byte[] digest = null;
		boolean no_authentication = false;

		// Conceptually the authKey must be 64 bytes long, the key data is
		// padded with 0s on the right to fill up the 64 bytes.

		int keyLen = 64;
		byte[] key = new byte[keyLen];
		int hashLen;

		switch ( authProtocol )
		{
			// No authentication yields an empty array, not null, so callers can tell it apart from
			// an error.
			case 20 :
			{
				return new byte [0]; // Authentication Disabled.
			}
			case 21 : hashLen = 16;
				break;

			case 22 : hashLen = 20;
				break;

			default :
				if (debug_log)
				{
					StringBuffer sb = new StringBuffer(SnmpUtils.getString("Returning null.")).
					append(SnmpUtils.getString("Invalid authProtocol")).
					append(" : "+authProtocol);
					String msg = sb.toString();
					debugLogging("getDigest", "USMUtils", msg);
				}
				return null;
		}

		// This must be a valid algorithm and a message is reqd.

		if (message == null || authKey == null || authKey.length != hashLen )
		{
			if (debug_log)
			{
				String message_string = SnmpUtils.getString("Returning null.");
				debugLogging("getDigest", "USMUtils", message_string);
			}
			return null;
		}

		if (!no_authentication)
		{
			// authKey has been checked to be exactly hashLen bytes, so the remaining bytes of key
			// stay zero.
			System.arraycopy(authKey, 0, key, 0, hashLen);

			byte[] inpad = new byte[key.length];
			byte[] outpad = new byte[key.length];

			// Do the XOR between authKey and the ipad and opad;
			for (int i = 0; i < key.length; i++)
			{
				// These are the HMAC inner and outer pad bytes. Each is applied to all 64 bytes,
				// the zero padding included.
				inpad [i] =(byte) (key [i] ^ (byte) 0x36);
				outpad [i]=(byte) (key [i] ^ (byte) 0x5c);
			}

			// Get the hash object (actually using the reset implementation)
			MessageDigest alg = null;
			try
			{
				alg = getDigestImpl(authProtocol);
			}
			catch (NoSuchAlgorithmException nse)
			{
				// A missing algorithm gives the same empty array as disabled authentication rather
				// than null.
				return new byte[0];
			}

			// update the hash with inpad and then with the message
			alg.update(inpad);
			alg.update(message, 0, message.length);
			digest = alg.digest();
			// 'digest' has the hash of the inpad and the message.


			// update the hash with outpad and then with the 'digest' obtained from above.
			alg.update(outpad);
			alg.update(digest);
			// The result is the full 16- or 20-byte hash; signPdu and checkDigest use only its
			// first 12 bytes.
			digest = alg.digest();
			// 'digest' has the hash value of (outpad) (hash of inpad and message)

			freeDigestImpl(authProtocol, alg);

		}

		if(performance_log)
		{
			long end_time = System.currentTimeMillis();
			performanceLogging("getDigest", "USMUtils", (end_time-start_time));
		}

		if (debug_log)
		{
			String message_string = SnmpUtils.getString("returning.");
			debugLogging("getDigest", "USMUtils", message_string);
		}

		return digest;
	}


	/**
	 * Returns the OID for the entry in Usm Table with the given
	 * UserName and engineID.
	 * @param userName  the userName
	 * @param engineID  the snmpEngineID
	 * @param columnID the column
	 * @return int[] indicating the OID for a given USMTable Entry
	 */
	static int[] getUsmEntryOid( byte [] userName, byte [] engineID, int columnID)
	{
		// The index is the engineID and then the userName, each as a length followed by one
		// sub-identifier per byte, placed after the 11 fixed arcs and columnID. A 5-byte engineID
		// and the user "ab" give 12 + 1 + 5 + 1 + 2 = 21 sub-identifiers.
		int prefix[] = {1,3,6,1,6,3,15,1,2,2,1,columnID};
		int arg []= new int [ 12 + userName.length + engineID.length + 2];
		int i = 0;
		System.arraycopy( prefix, 0, arg, 0, prefix.length );
		i = prefix.length;
		arg [i++] = engineID.length;
		for ( int j = 0; j < engineID.length; j++ )
		{
			// Masking with 0xff keeps bytes 0x80 to 0xff as 128 to 255 instead of negative values.
			arg [i++] = engineID[j] & 0xff;
		}
		arg [i++] = userName.length;
		for ( int j = 0; j < userName.length; j++ )
		{
			arg [i++] = userName[j] & 0xff;
		}
		return (arg);
	}


	/**
	 * Returns the key length required by the algorithm.
	 * @param algorithm
	 * @return int
	 */
	public static int getKeyLength(int algorithm)
	{
		// Key length in bytes for auth codes 21 and 22 and privacy codes 46 to 50. Anything else
		// gives 0, including 51. encrypt and decrypt compare the privacy key length with this
		// value.
		switch (algorithm)
		{
			case 21 :
				return 16;
			case 22 :
				return 20;
			case 46 :
				return 32;
			case 47 :
				return 32;
			case 48 :
				return 24;
			case 49 :
				return 16;
			case 50 :
				return 16;
		}
		return 0;
	}

	/**
	 * Returns the hash length for the hash part of the key.
	 * @param algorithm
	 * @return int
	 */
	public static int getHashLength(int algorithm)
	{
		// Any code other than 21 and 22 gives 0.
		switch (algorithm)
		{
			case 21 :
				return 16;
			case 22 :
				return 20;
		}
		return 0;
	}

	/**
	 * Encrypts the dataPacket with the given privacy protocol using the
	 * installed security provider.
	 * WARNING:: After the execution of this function dataPacket changes.
	 * @param dataPacket The packet containing data.
	 * @param dataLen Length of data.
	 * @param localPrivKey Local Privacy Key
	 * @return the value returned by the security provider.
	 */
	static int encrypt(byte [] dataPacket, int dataLen, byte localPrivKey [], int pprotocol,
	byte salt [], int engineBoot, int engineTime) throws SnmpException
	{
		// Passes false for advanced_encryption.
		return encrypt(dataPacket, dataLen, localPrivKey, pprotocol, salt, engineBoot, engineTime, false);
	}
	
	/**
	 * Checks the privacy code (46 to 50), checks the key length against getKeyLength and checks
	 * for a provider found at class load, throwing SnmpException on each failure. It then hands
	 * off to that provider.
	 */
	static int encrypt(byte [] dataPacket, int dataLen, byte localPrivKey [], int pprotocol,
	byte salt [], int engineBoot, int engineTime, boolean advanced_encryption) throws SnmpException
	{
		boolean debug_log = isDebugLog(1);

		if ((pprotocol != 50)
			&& (pprotocol != 49)
			&& (pprotocol != 48)
			&& (pprotocol != 47)
			&& (pprotocol != 46))
		{
			// The caller should always check against no privacy before coming
			// to this function. This protects againt illegal pprotocol values.
			String message = SnmpUtils.getString("privProtocol should be CBC_DES");
			if (debug_log)
				debugLogging("encrypt", "USMUtils", message);
			throw new SnmpException(message);
		}
		
		int key_length = getKeyLength(pprotocol);

		if (localPrivKey.length != key_length)
		{
			StringBuffer sb = new StringBuffer(SnmpUtils.getString("Key length")).
			append(" : "+localPrivKey.length).
			append(" ").
			append(SnmpUtils.getString("not same as required")).
			append(" "+key_length);
			String message = sb.toString();
			if (debug_log)
				debugLogging("encrypt", "USMUtils", message);
			throw new SnmpException(message);
		}

		// provider and usmSecurity are set only by the static block.
		if (provider == NO_PROVIDER || usmSecurity == null)
		{
			String message = SnmpUtils.getString("Security Provider has not been added. It should be either JCE or CRYPTIX.");
			if (debug_log)
				debugLogging("encrypt", "USMUtils", message);
			throw new SnmpException(message);
		}
		
		return usmSecurity.encrypt(dataPacket, dataLen, localPrivKey, salt, pprotocol, engineBoot, engineTime);
	}



	/**
	 * Takes the first 8 bytes of the privacy key. getpreIV takes the next 8, so the key needs at
	 * least 16 bytes.
	 */
	static byte [] getCryptKey (byte [] encryptKey)
	{
		byte [] cryptKey = new byte[8];

		//Extract the key to be used for encryption
		System.arraycopy(encryptKey, 0, cryptKey, 0, cryptKey.length);

		return cryptKey;
	}

	static byte [] getpreIV (byte [] encryptKey)
	{
		byte [] iv = new byte[8];
		//Extract the preIV to be used for creating the initialization vector
		System.arraycopy(encryptKey, 8, iv, 0, iv.length);

		return iv;
	}
	
	static byte [] genSalt ()
	{
		byte [] salt = new byte[8];

		// The salt consists of random bytes.
		rand.nextBytes(salt);
		return salt;
	}

	/**
	 * Byte-wise XOR of the 8-byte pre-IV with the 8-byte salt; both need at least 8 bytes.
	 */
	static byte [] getIV (byte [] iv, byte [] salt)
	{
		// The iv is XORed with the salt to generate the IV
		byte initializationVector[] = new byte[8];
		for (int i = 0; i < initializationVector.length; i++)
		{
			initializationVector[i] = (byte)((byte)iv[i] ^ (byte)salt[i]);
		}	
		return initializationVector;
	}
	/**
	 * Generates the salt from the engine boots concatenated with the
	 * engine time. This concatenated value is hashed to get the salt.
	 * @param engineBoots
	 * @param engineTime
	 * @return Salt
	 */
	static byte [] genSalt (int engineBoots, int engineTime)
	{
		// Boots 1 and time 2 give 00 00 00 01 00 00 00 02 before hashing. The salt is the first 8
		// bytes of its MD5 hash, so equal boots and time always give the same salt.
		byte [] salt = new byte[8];
		System.arraycopy (getbyteArray (engineBoots), 0, salt, 0, 4);
		System.arraycopy (getbyteArray (engineTime), 0, salt, 4, 4);
	
		byte [] hashedSalt = generateHashKey (21, salt);
		for (int i=0; i<salt.length; i++)
		{
			salt [i] = hashedSalt[i];
		}
		return salt;
	}

	/**
	 * Used to decrypt the dataPacket.
	 * @param dataPacket The data to be decrypted
	 * @param length The length of the data to be decrypted
	 * @param privKey The key to be used for performing the decryption
	 * @return Decrypted byte array
	 */
	static byte [] decrypt (byte [] dataPacket, int length, byte [] privKey, int pprotocol,
	byte [] levels, int engineBoots, int engineTime)
	{
		// The caller should always check against no privacy before calling
		// this function. This protects againt illegal priv_protocol values.

		if ((pprotocol == 50)
			|| (pprotocol == 49) 
			|| (pprotocol == 48) 
			|| (pprotocol == 47)
			|| (pprotocol == 46))
		{
			//Do nothing
		}
		else
		{
			return null;
		}
		
		// Runs the same checks as encrypt, but each failure returns null rather than throwing.
		int key_length = getKeyLength(pprotocol);

		if (privKey.length != key_length)
		{
			return null;
		}

		// The privacy parameters must be exactly 8 bytes.
		if (levels == null || levels.length != 8)
		{
			return null;
		}

		if (provider == NO_PROVIDER || usmSecurity == null)
		{
			return null;
		}

		byte[] value = usmSecurity.decrypt(dataPacket, length, privKey, levels, pprotocol, engineBoots, engineTime);
		return value;
	}

	/**
	 * Initialize the security parameters. Any error is ignored.
	 * @param userName  User Name. This is the first parameter needed by the snmp agent.
	 * @param authProtocol Authentication protocol in use (MD5 or SHA);
	 * @param authPassword
	 * @param privPassword
	 * @param targetHost The host to be discovered for synchronization.
	 * @param port Agent port address.
	 * @param session The SnmpSession
	 */
	public static void init_v3_params(String userName,
	int authProtocol,
	String authPassword,
	String privPassword,
	String targetHost, int port,
	SnmpSession session)
	{
		// Every Throwable is dropped, including the SnmpException for bad arguments or failed
		// synchronization, so callers get no sign of failure.
		try
		{
		USMUtils.init_v3_parameters(userName, authProtocol, authPassword, privPassword, targetHost, port, session);
		}
		catch(Throwable t){}
	}

	/**
	* Initialize the security parameters.
	* @param userName  User Name. This is the first parameter needed by the snmp agent.
	* @param authProtocol Authentication protocol in use (MD5 or SHA);
	* @param authPassword The authentication password. A key generated from this is used for authentication.
	* @param privPassword The privacy password. A key generated from this is used for encryption.
	* @param targetHost The host to be discovered for synchronization.
	* @param port Agent port address.
	* @param session The SnmpSession
	* @exception SnmpException
	*/
	public static void init_v3_parameters(String userName, 
								    int authProtocol,
								    String authPassword, 
								    String privPassword,
								    String targetHost, int port, 
								    SnmpSession session)
	throws SnmpException
	{
		// checkParams runs first, so a null session fails with SnmpException before getSnmpAPI is
		// reached.
		checkParams(session, userName, authProtocol, targetHost, port);

		boolean performance_log = isPerformanceLog(1);
		boolean debug_log = isDebugLog(1);

		long start_time = 0;
		if (performance_log)
		{
			start_time = System.currentTimeMillis();
		}

		if ( debug_log)
		{
			StringBuffer sb = new StringBuffer(SnmpUtils.getString("user name"))
			.append(" : "+userName).append(" ")
			.append(SnmpUtils.getString("authProtocol")).append(" : "+authProtocol).append(" ")
			.append(SnmpUtils.getString("targetHost")).append(" : "+targetHost).append(" ")
			.append(SnmpUtils.getString("port")).append(" : "+port);
			String msg = sb.toString();
			debugLogging("init_v3_parameters1", "USMUtils", msg);
		}
		// A port of 0 passes checkParams. It is replaced by the API's default SNMP port only when
		// the session has no remote port of its own.
		if (session.getRemotePort() == 0) 
		{
			if (port == 0)
			{
				port = session.getSnmpAPI().SNMP_PORT;
			}
		}
		// Any port other than -1 makes constructProtocolOptions build new options for targetHost
		// rather than reuse the session's.
		ProtocolOptions options = constructProtocolOptions(session, targetHost, port);
		SnmpEngineEntry engine = doDiscovery(session, options);
		// The shorter doTimeSync is called with addEnable true, verify false and privacy code 50.
		doTimeSync(session, engine, userName, authProtocol, authPassword, privPassword, options, true, false);

		if(performance_log)
		{
			long end_time = System.currentTimeMillis();
			performanceLogging("init_v3_parameters1", "USMUtils", (end_time-start_time));
		}
		
		if (debug_log)
		{
			String message_string = SnmpUtils.getString("returning.");
			debugLogging("init_v3_parameters1", "USMUtils", message_string);
		}
	}

	/**
	* Initialize the Security Parameters
	* @param userName The userName. This is the first parameter needed by the snmp agent
	* @param engineID The engineID.
	* @param authProtocol Authentication Protocol in use (MD5 or SHA)
	* @param authPassword The autentication password. A Key is generated out of this.
	* @param privPassword The privacy password. A Key is generated out of this.
	* @param options The ProtocolOptions
	* @param session SnmpSession.
	**/
	public static void init_v3_parameters (String userName,
		byte [] engineID,
		int authProtocol,
		String authPassword,
		String privPassword,
		ProtocolOptions options,
		SnmpSession session, boolean verify) throws SnmpException
	{
		String host = null;
		int port = -1;
		String sessionID = null;
		// Null options fall back to the session's options; if both are null an SnmpException is
		// thrown.
		if (options == null)
		{
			options = session.getProtocolOptions();
			if (options == null)
			{
				throw new SnmpException(SnmpUtils.getString("The ProtocolOptions is null"));
			}
		}
		if (options instanceof UDPProtocolOptions)
		{
			UDPProtocolOptions udpopt = (UDPProtocolOptions)options;
			host = udpopt.getRemoteHost();
			port = udpopt.getRemotePort();
			checkParams(session, userName, authProtocol, host, port);
		}
		else if (options instanceof SASProtocolOptions)
		{
			SASProtocolOptions saspopt = (SASProtocolOptions)options;
			host = saspopt.getRemoteHost();
			port = saspopt.getRemotePort();
			
			checkParams(session, userName, authProtocol, host, port);
		}
		else
		{
			// Options other than UDP and SAS are checked and keyed by session id instead of host
			// and port.
			sessionID = options.getSessionId();
			checkParams(session, userName, authProtocol, sessionID);
		}
		UDPProtocolOptions opt = null;

		SnmpEngineEntry engine = null;

		// Without an engineID the engine is discovered and the user is added with addEnable true.
		// With one, discovery is skipped, a new engine entry is built around it and addEnable is
		// false.
		if (engineID == null || engineID.length == 0)
		{
			engine = doDiscovery(session, options);
			doTimeSync(session, engine, userName, authProtocol, authPassword, privPassword, options, true, verify);
		}
		else
		{
			if (sessionID == null)
			{
				engine = new SnmpEngineEntry(host, port);
			}
			else
			{
				engine = new SnmpEngineEntry(sessionID);
			}
			engine.setEngineID(engineID);
			doTimeSync(session, engine, userName, authProtocol, authPassword, privPassword, options, false, verify);
		}
	}

	/**
	 * Initialize the security parameters. Any error is ignored.
	 * @param userName  userName. This is the first parameter needed by the snmp agent.
	 * @param authProtocol. This is the authentication protocol used by this user (MD5 or SHA);
	 * @param authPassword. This is the authentication password. A key is generated out of this.
	 * @param privPassword. This is the privacy password. A key is generated out of this.
	 * @param engineName. This is the sub-agent engine name.
	 * @param session. The SnmpSession
	 */
	public static void init_v3_params(String userName,
	int authProtocol,
	String authPassword,
	String privPassword,
	String engineName,
	SnmpSession session)
	{
		// As in the other overload, every failure is discarded.
		try
		{
		USMUtils.init_v3_parameters (userName, authProtocol, authPassword, privPassword, engineName, session);
		}
		catch(Throwable t){}
	}

	/**
	 * Initialize the security parameters.
	 * @param userName userName This is the first parameter needed by the snmp agent.
	 * @param authProtocol This is the authentication protocol used by this user (MD5 or SHA);
	 * @param authPassword This is the authentication password. A key is generated out of this.
	 * @param privPassword This is the privacy password. A key is generated out of this.
	 * @param engineName This is the sub-agent engine name.
	 * @param session The SnmpSession
	 * @exception SnmpException
	 */
	public static void init_v3_parameters (String userName, 
									int authProtocol,
								    String authPassword, 
								    String privPassword,
								    String engineName, 
								    SnmpSession session)
	throws SnmpException
	{
		checkParams(session, userName, authProtocol, engineName);
		boolean performance_log = isPerformanceLog(1);
		boolean debug_log = isDebugLog(1);

		long start_time = 0;
		if (performance_log)
		{
			start_time = System.currentTimeMillis();
		}

		if ( debug_log)
		{
			StringBuffer sb = new StringBuffer(SnmpUtils.getString("userName"))
			.append(" : "+userName)
			.append(SnmpUtils.getString("authProtocol"))
			.append(" : "+authProtocol);
			String msg = sb.toString();
			debugLogging("init_v3_parameters2", "USMUtils", msg);
		}

		// Port -1 makes constructProtocolOptions return the session's own options.
		ProtocolOptions options = constructProtocolOptions(session, (String)null, -1);
		SnmpEngineEntry engine = doDiscovery(session, options);
		doTimeSync(session, engine, userName, authProtocol, authPassword, privPassword, 
			options, true, false);

		if(performance_log)
		{
			long end_time = System.currentTimeMillis();
			performanceLogging("init_v3_parameters2", "USMUtils", (end_time-start_time));
		}
		
		if (debug_log)
		{
			String message_string = SnmpUtils.getString("returning.");
			debugLogging("init_v3_parameters2", "USMUtils", message_string);
		}
	}

	/**
	 * Rejects an empty userName, an auth protocol other than none, MD5 or SHA, an empty host, a
	 * null session and a port outside 0 to 65535. Port 0 is accepted.
	 */
	private static void checkParams(SnmpSession session, String userName, int authProtocol,
	String targetHost ,int port) throws SnmpException
	{

		if (userName == null || userName.length() == 0)
		{
			throw new SnmpException(SnmpUtils.getString("The UserName specified is null."));
		}
		if (authProtocol != USMUserEntry.NO_AUTH && authProtocol != USMUserEntry.MD5_AUTH && authProtocol != USMUserEntry.SHA_AUTH)
		{
			throw new SnmpException(SnmpUtils.getString("Invalid AuthProtocol:")+authProtocol);
		}
		if (targetHost == null || targetHost.length() == 0)
		{
			throw new SnmpException(SnmpUtils.getString("The TargetHost specified is null."));
		}
		if (session == null)
		{
			throw new SnmpException(SnmpUtils.getString("The SnmpSession passed is null."));
		}
		if (port < 0 || port > 65535)
		{
			throw new SnmpException(SnmpUtils.getString("Invalid port argument:")+port);
		}
	}

	/**
	 * Runs the same checks with an engine name or session id in place of host and port.
	 */
	private static void checkParams(SnmpSession session, String userName, int authProtocol,
	String engineName) throws SnmpException
	{
		if (userName == null || userName.length() == 0)
		{
			throw new SnmpException(SnmpUtils.getString("The UserName specified is null."));
		}
		if (authProtocol != USMUserEntry.NO_AUTH && authProtocol != USMUserEntry.MD5_AUTH && authProtocol != USMUserEntry.SHA_AUTH)
		{
			throw new SnmpException(SnmpUtils.getString("Invalid AuthProtocol:")+authProtocol);
		}
		if (engineName == null || engineName.length() == 0)
		{
			throw new SnmpException(SnmpUtils.getString("The EngineName specified is null."));
		}
		if (session == null)
		{
			throw new SnmpException(SnmpUtils.getString("The SnmpSession passed is null."));
		}
	}

	/**
	 * Looks up the engine table by host and port, or by session id with port -1. A missing entry
	 * is created and discovered with the session's timeout and retries. An existing entry without
	 * an engineID is discovered again. An SQLException from discovery is rethrown as
	 * SnmpException.
	 */
	private static SnmpEngineEntry doDiscovery(SnmpSession session, ProtocolOptions options) throws SnmpException
	{
		boolean discovered = false;
		SnmpEngineTable engines = session.getSnmpAPI().getSnmpEngine();
		SnmpEngineEntry entry = null;
		String host = null;
		int port = -1;
		String sessionID = null;

		if (options instanceof UDPProtocolOptions)
		{
			UDPProtocolOptions udpopt = (UDPProtocolOptions)options;
			host = udpopt.getRemoteHost();
			port = udpopt.getRemotePort();
		}
		else if (options instanceof SASProtocolOptions)
		{
			SASProtocolOptions saspopt = (SASProtocolOptions)options;
			host = saspopt.getRemoteHost();
			port = saspopt.getRemotePort();
		}
		else if (options instanceof TcpProtocolOptionsImpl)
		{
			TcpProtocolOptionsImpl tcpOpt = (TcpProtocolOptionsImpl)options;
			host = tcpOpt.getRemoteHost();
			port = tcpOpt.getRemotePort();
		}
		else
		{
			// Only options other than UDP, SAS and TCP are looked up by session id.
			sessionID = options.getSessionId();
		}

		if (sessionID == null)
		{
			entry = engines.getEntry(host, port);
		}
		else
		{
			entry = engines.getEntry(sessionID, -1);
		}

		if (entry == null)
		{
			if (sessionID == null)
			{
				entry = new SnmpEngineEntry(host, port);
			}
			else
			{
				entry = new SnmpEngineEntry(sessionID);
			}

			try
			{
				entry.discoverSnmpEngineID(session, session.getTimeout(), session.getRetries());
			}
			catch (SQLException sqe)
			{
				throw new SnmpException(sqe.getMessage());
			}

		}
		else if (entry.getEngineID() == null || entry.getEngineID().length == 0)
		{
			try
			{
				entry.discoverSnmpEngineID(session);
			}
			catch (SQLException sqe)
			{
				throw new SnmpException(sqe.getMessage());
			}
		}
		return entry;
	}

	private static void doTimeSync(SnmpSession session, SnmpEngineEntry engine, String userName, int authProtocol,
	String authPassword, String privPassword, ProtocolOptions options, boolean addEnable, boolean verify) throws SnmpException
	{
		// Privacy code 50 is used when the caller gives none.
		doTimeSync(session, engine, userName, authProtocol, authPassword, privPassword, 
			options, addEnable, verify, 50); 
	}

	private static void doTimeSync(SnmpSession session, SnmpEngineEntry engine, String userName, int authProtocol,
	String authPassword, String privPassword, ProtocolOptions options, boolean addEnable, boolean verify, int privProtocol) throws SnmpException
	{
		byte engineID [] = engine.getEngineID();

		// Without an engineID nothing is added, changed or checked.
		if (engineID != null && engineID.length > 0)
		{
			USMUserTable usmTable = (USMUserTable)session.getSnmpAPI().getSecurityProvider().getTable(USMUserEntry.USM_SECURITY_MODEL);

			boolean added = false;
			Object name;
			try
			{
				// The table key uses the name's bytes in SnmpAPI.ENCODING, or the platform default
				// if that encoding fails.
				name = USMUserEntry.getKey(userName.getBytes(SnmpAPI.ENCODING), engineID);
			}
			catch (Exception exc)
			{
				name = USMUserEntry.getKey(userName.getBytes(), engineID);
			}
			USMUserEntry usmUser = (USMUserEntry)usmTable.getEntry(name);

			int authProtocol_tmp = 20;
			int privProtocol_tmp = 50;
			String authPassword_tmp = null;
			String privPassword_tmp = null;
			
			int engineTime = 0;
			int engineBoots = 0;
			long localTime = 0;

			if (usmUser == null)
			{
				usmUser = new USMUserEntry(userName.getBytes(), engineID);
				usmUser.enableAdd = addEnable;
				updateEntry(usmUser, engineID, authProtocol, authPassword, privPassword, privProtocol);
				usmUser.setEngineEntry(engine);
				boolean status = usmTable.addEntry(usmUser);

				if (!status)
				{
					String message = SnmpUtils.getString("Unable to add USMUserEntry to USMUserTable.");
					throw new SnmpException(message);
				}

				added = true;
			}
			else
			{
				authProtocol_tmp = usmUser.getAuthProtocol();
				privProtocol_tmp = usmUser.getPrivProtocol();
				try {
				authPassword_tmp = (usmUser.getAuthPassword()== null ? null : new String(usmUser.getAuthPassword(), SnmpAPI.ENCODING));
				privPassword_tmp = (usmUser.getPrivPassword()== null ? null : new String(usmUser.getPrivPassword(), SnmpAPI.ENCODING));
				}
				catch (Exception exc)
				{
				authPassword_tmp = (usmUser.getAuthPassword()== null ? null : new String(usmUser.getAuthPassword()));
				privPassword_tmp = (usmUser.getPrivPassword()== null ? null : new String(usmUser.getPrivPassword()));
				}

				// The old protocols, passwords, boots, time and local time are captured so they
				// can be written back if synchronization fails.
				if(usmUser.getEngineEntry() == null )
				{
					engineTime = usmUser.getEngineTime();
					engineBoots = usmUser.getEngineBoots();
					localTime = usmUser.getLocalTime();
				}
				else
				{
					localTime = usmUser.getEngineEntry().getLocalTime();
					engineBoots = usmUser.getEngineEntry().getEngineBoots();
					engineTime = usmUser.getEngineEntry().getEngineTime();
					 
					// Seconds elapsed since the stored local time are subtracted from the saved
					// engine time, so 500 with 30 s elapsed saves 470.
					int diff = (int)(System.currentTimeMillis() - localTime)/1000;
					
					if(diff > 0)
						engineTime = engineTime - diff;
                          			 
					// Boots and time are cleared on both the engine entry and the user before
					// synchronization.
					usmUser.getEngineEntry().setEngineBoots(0);
					usmUser.getEngineEntry().setEngineTime(0);
				}
				usmUser.setSnmpEngineTime(0);
				usmUser.setEngineBoots(0);

				usmUser.enableAdd = addEnable;
				updateEntry(usmUser, engineID, authProtocol, authPassword, privPassword, privProtocol);
				usmTable.modifyEntry(usmUser);
			}

			// Security level 0 is noAuthNoPriv.
			if (usmUser.getSecurityLevel() != 0)
			{
				// On failure a newly added entry is removed, and an existing one gets its saved
				// settings back, before the exception is rethrown.
				try
				{
					usmUser.timeSynchronize(session, options);
				}
				catch(SnmpException se)
				{
					if (added)
					{
						usmTable.removeEntry(usmUser);
					}
					else
					{
						usmUser.enableAdd = addEnable;
						updateEntry(usmUser, engineID, authProtocol_tmp, authPassword_tmp, privPassword_tmp, privProtocol_tmp);
						usmUser.setEngineBoots(engineBoots);
						usmUser.setEngineTime(engineTime);
						usmUser.setLocalTime(localTime);

						if(usmUser.getEngineEntry() != null )
						{
							usmUser.getEngineEntry().setEngineBoots(engineBoots);
							usmUser.getEngineEntry().setEngineTime(engineTime);
							usmUser.getEngineEntry().setLocalTime(localTime);
						}
						
						usmTable.modifyEntry(usmUser);
					}
					throw se;
				}
			}

			// Security levels 0 (noAuthNoPriv) and 3 (authPriv) are verified.
			if(verify && ((usmUser.getSecurityLevel() == 0) || (usmUser.getSecurityLevel() == 3)))
			{
				// Level 1 is never probed. A failed probe, no response, or a report of unknown
				// user, wrong engineID, unsupported level or decryption error removes the user
				// entry, even one that existed before, then throws. Any other response keeps the
				// entry.
				SnmpPDU response = null;

				// If enable add is true then the time synchronization has been
				// reinitialized, and hence the EngineID will be stored in the
				// user-entry. In such cases pass null so that it gets initialized
				// from the user-entry.

				String m = null;
				byte [] engID = (addEnable ? null : engineID);
				try
				{
					response = checkV3Params(session, options, userName, engID);
				}
				catch(SnmpException se)
				{
					usmTable.removeEntry(usmUser);
					throw se;
				}

				if (response == null)
				{
					usmTable.removeEntry(usmUser);

					if (usmUser.getSecurityLevel() == 0)
					{
						throw new SnmpException(SnmpUtils.getString("Error: Request Timed Out"));
					}
					else
					{
						throw new SnmpException(SnmpUtils.getString("The PrivPassword may be wrong."));
					}
				}
				else
				{
					SnmpOID oid = null;
					if (response.getVariableBindings().size() > 0)
					{
						oid = response.getObjectID(0);
						if (oid.equals(USMUserEntry.UKN_USERNAMES_OID))
						{
							usmTable.removeEntry(usmUser);
							throw new SnmpException(SnmpUtils.getString("The User does not exist."));
						}
						else if (oid.equals(USMUserEntry.UKN_ENGINEID_OID))
						{
							usmTable.removeEntry(usmUser);
							throw new SnmpException(SnmpUtils.getString("The EngineID is Wrong."));
						}
						else if (oid.equals(USMUserEntry.UNSUPP_SEC_LEVEL_OID))
						{
							usmTable.removeEntry(usmUser);
							throw new SnmpException(SnmpUtils.getString("Unsupported Security Level - AUTH_PRIV"));
						}
						else if (oid.equals(USMUserEntry.DECRYPT_ERROR_OID))
						{
							usmTable.removeEntry(usmUser);
							throw new SnmpException(SnmpUtils.getString("The privProtocol or the privPassword is wrong"));
						}
					}
				}
			}
		}
	}

	/**
	 * This function updates the properties of the user entry (USMUserEntry)
	 * from the given protocols and passwords.
	 */
	private static void updateEntry(USMUserEntry usmUser, byte engineID[], int authProtocol,
	String authPassword, String privPassword, int privProtocol)
	{
		// Sets the level to 0, 1 or 3. An empty auth password drops to no authentication and no
		// privacy, whatever authProtocol says. An empty privacy password keeps authentication but
		// clears privacy.
		byte level = 0;
		usmUser.setAuthProtocol(authProtocol);

		if (authProtocol == USMUserEntry.NO_AUTH)
		{
			usmUser.privKey = null;
			usmUser.privPassword = null;
			usmUser.privProtocol = USMUserEntry.NO_PRIV;
			usmUser.authKey = null;
			usmUser.authPassword = null;
			usmUser.authProtocol = USMUserEntry.NO_AUTH;
		}
		else
		{
			if (authPassword == null || authPassword.length() <= 0)
			{
				usmUser.privKey = null;
				usmUser.privPassword = null;
				usmUser.privProtocol = USMUserEntry.NO_PRIV;
				usmUser.authKey = null;
				usmUser.authPassword = null;
				usmUser.authProtocol = USMUserEntry.NO_AUTH;
			}
			else
			{
				// Passwords are turned into bytes with the platform default charset.
				usmUser.setAuthPassword(authPassword.getBytes());
				byte [] authKey = password_to_key(authProtocol, authPassword.getBytes(), 
					authPassword.getBytes().length, engineID);
				usmUser.setAuthKey(authKey);
				level = 1;

				if (privPassword == null || privPassword.length() <= 0)
				{
					usmUser.privKey = null;
					usmUser.privPassword = null;
					usmUser.privProtocol = USMUserEntry.NO_PRIV;
				}
				else
				{
					usmUser.setPrivPassword(privPassword.getBytes());
					
					byte [] localPrivKey = null;
					
					// Protocols 48, 47 and 46 need an extended key.
					if (privProtocol == USMUserEntry.CFB_AES_192 || privProtocol == USMUserEntry.CFB_AES_256 || privProtocol == USMUserEntry.CBC_3DES)
					{
						localPrivKey = password_to_key (authProtocol,privPassword.getBytes(),
					    	privPassword.getBytes().length,engineID,privProtocol);
					}
					else
					{
						// Other codes take the first 16 bytes of the localized key, the same
						// prefix password_to_key returns for 49 and 50.
						byte tempPrivKey [] = password_to_key(authProtocol, privPassword.getBytes(), 
					    	privPassword.getBytes().length, engineID);

						localPrivKey = new byte[16];
						System.arraycopy(tempPrivKey, 0, localPrivKey, 0, 16);
					}

					usmUser.setPrivProtocol(privProtocol);
					usmUser.setPrivKey(localPrivKey);

					level = 3;
				}
			}
		}
		usmUser.setSecurityLevel(level);
		return;
	}

	/**
	 * This function encrypts the passed Key using the encKey using a simple
	 * XOR operation.
	 */
	static byte [] storePassword(byte data[], byte encKey[], boolean nokey)
	{
		// The input is cloned and never written, so the caller's data array keeps its contents.
		byte [] cipher = (byte [])data.clone();
		byte key [] = null;
		byte encrypted_passwd[] = null;
		int i, j;

		if (nokey)
		{
			encrypted_passwd = new byte[cipher.length];
		}
		else
		{
			encrypted_passwd = new byte[cipher.length + PASS_KEY_LENGTH];
		}

		// The key is cycled over the data length. getStoredPassword cycles only over the
		// PASS_KEY_LENGTH bytes appended below, so the round trip holds when encKey is exactly
		// PASS_KEY_LENGTH bytes long or the data is no longer than that.
		key = new byte[cipher.length];
		for (i = 0; i < key.length; i++)
		{
			key[i] = encKey[i % encKey.length];
		}

		// Each round XORs the same data byte and key byte into the output, so pairs of rounds
		// cancel and the odd count of 15 leaves data[j] ^ key[j]. For 0x41 with key 0x07 the byte
		// is 0x46 after round 1, 0x00 after round 2, and 0x46 again after round 15.
		for (i = 0; i < 15; i++)
		{
			for (j = 0; j < cipher.length; j++)
			{
				encrypted_passwd [j] ^= cipher [j];
				encrypted_passwd [j] ^= key [j];
			}
		}

		if (!nokey)
		{
			// Without nokey the output is the XORed data followed by the first PASS_KEY_LENGTH
			// bytes of encKey, so encKey must hold at least that many bytes.
			System.arraycopy(encKey, 0, encrypted_passwd, cipher.length, PASS_KEY_LENGTH);
		}
		
		return (byte [])encrypted_passwd.clone();
	}

	/**
	* This function is used to retrive the password from the data stored in priv_password
	* and auth_password in USMEntry
	*/
	static byte [] getStoredPassword(byte data[])
	{
		// Null and empty input both return null rather than an empty password.
		if (data == null || data.length == 0)
		{
			return null;
		}

		// The last PASS_KEY_LENGTH bytes are the key and the rest is the XORed password, and
		// XORing again restores it. A 12-byte value yields a 5-byte password. Data shorter than
		// PASS_KEY_LENGTH makes this size negative and throws NegativeArraySizeException.
		byte pass [] = new byte[data.length - PASS_KEY_LENGTH];
		byte key [] = new byte[PASS_KEY_LENGTH];

		System.arraycopy(data, 0, pass, 0, pass.length);
		System.arraycopy(data, pass.length, key, 0, PASS_KEY_LENGTH);

		byte [] encrypted_password = storePassword(pass, key, true);

		return (byte [])encrypted_password.clone();
	}

	/**
	 * Builds a table key "address##port##user", or "name##user" when port is -1. The name is
	 * resolved to its address text through the SAS client when one is set, otherwise through
	 * InetAddress. If resolution fails, the name is used as given. The user bytes are decoded with
	 * the platform default charset.
	 */
	public static Object getKey (String name, int port, byte [] userName)
	{
		boolean performance_log = isPerformanceLog(1);
		boolean debug_log = isDebugLog(1);

		long start_time = 0;
		if (performance_log)
		{
			start_time = System.currentTimeMillis();
		}

		if ( debug_log)
		{
			StringBuffer sb = new StringBuffer(SnmpUtils.getString("name")).append(" : "+name).append(" ")
			.append(SnmpUtils.getString("port")).append(" : "+port).append(" ")
			.append(SnmpUtils.getString("userName")).append(" : "+new String(userName));
			String msg = sb.toString();
			debugLogging("getKey", "USMUtils", msg);
		}

		String temp = name;
		if (port != -1) // if port == -1, we should be sure that name is an IP address.
		{
			String hostname = null;
			if (SnmpAPI.getSASClient() == null)
			{
				try
				{
					InetAddress inetName = InetAddress.getByName(temp);
					hostname = inetName.getHostAddress();
				}
				catch (UnknownHostException uhe)
				{
					hostname = null;
				}
				catch (SecurityException se)
				{
					hostname = null;
				}
			}
			else
			{
				try
				{
					hostname = SnmpAPI.getSASClient().getHostAddress(temp, 2000);
				}
				catch (TransportException te)
				{
					hostname = null;
				}
			}

			if (hostname != null)
			{
				temp = hostname;
			}
		}
		StringBuffer key = new StringBuffer(temp);
		key.append("##");
		if (port != -1)
		{
			Integer pt = new Integer(port);
			key.append(pt.toString());
			key.append("##");
		}
		key.append(new String(userName));
		
		if(performance_log)
		{
			long end_time = System.currentTimeMillis();
			performanceLogging("getKey", "USMUtils", (end_time-start_time));
		}
		
		if (debug_log)
		{
			String message = SnmpUtils.getString("returning");
			debugLogging("getKey", "USMUtils", message);
		}
		return (key.toString());
	}

	 static void logMessage( String message )
	 {
		// Goes to standard output when no log clients are registered; logErrorMessage uses
		// standard error instead.
		if (LogManager.getLogClients() != null)
			LogManager.logMessage(message);
		else
			System.out.println(message);
	 }

	 static void logMessage( String message,int level )
	 {
		if (LogManager.getLogClients() != null)
			LogManager.logMessage(message, level);
		else
			System.out.println(message);
	 }

	 static void logInfoMessage( String message )
	 {
		if (LogManager.getLogClients() != null)
			LogManager.logInfoMessage(message);
		else
			System.out.println(message);
	 }

	 static void logErrorMessage( String message )
	 {
		if (LogManager.getLogClients() != null)
			LogManager.logErrorMessage(message);
		else
			System.err.println(message);
	 }
	 
	 static void performanceLogging(String method_name, String class_name, long time_taken)
	 {
		// Looks the logger up on every call and keeps it in loggerImpl. Messages go out at the
		// logger's own current level.
		loggerImpl = getLoggerImpl();
	
		if (loggerImpl != null)
		{
			int log_level = loggerImpl.getLogLevel();
			String level_str = loggerImpl.getString(log_level);
			
			StringBuffer sb = new StringBuffer("SNMP_PERF ")
				.append(level_str).append(" ")
				.append(class_name).append(" ")
				.append(method_name).append(" ")
				.append("time taken: ")
				.append(""+time_taken);
			loggerImpl.out(sb.toString(), log_level);
		}	
	 }
	 
	 static void debugLogging(String method_name, String class_name, String message)
	 {
		loggerImpl = getLoggerImpl();
	
		if (loggerImpl != null)
		{
			int log_level = loggerImpl.getLogLevel();
			String level_str = loggerImpl.getString(log_level);
			
			StringBuffer sb = new StringBuffer("SNMP_DEBUG ")
			.append(level_str).append(" ")
			.append(class_name).append(" ")
			.append(method_name).append(" ")
			.append(message);
			loggerImpl.out(sb.toString(), log_level);
		}
	 }
	 
	 /**
	  * True only when the logger is set to performance logging at a level of at least the one
	  * asked for. Every caller here asks for 1.
	  */
	 static boolean isPerformanceLog(int level)
	 {
	 	boolean flag = false;
	
		loggerImpl = getLoggerImpl();
	
		if (loggerImpl != null)
		{
			// Logging type 3 is performance logging.
			if (loggerImpl.getLoggingType() == LogManager.PERF &&
				loggerImpl.getLogLevel() >= level)
			{
				flag = true;
			}
		}
		return flag;		
	 }
	 
	 static boolean isDebugLog(int level)
	 {
	 	// The same test as isPerformanceLog, made for debug logging.
	 	boolean flag = false;
	
		loggerImpl = getLoggerImpl();
		
		if (loggerImpl != null)
		{
			// Logging type 2 is debug logging.
			if (loggerImpl.getLoggingType() == LogManager.DEBUG &&
				loggerImpl.getLogLevel() >= level)
			{
				flag = true;
				}		
		}
		return flag;
	 }
	 
	 private static SnmpLoggerImpl getLoggerImpl()
	 {
		// Lookup order is SNMP2, then LLAPI, then SNMP. With none registered every log check here
		// is false.
		SnmpLoggerImpl loggerimpl = null;
		loggerimpl = (SnmpLoggerImpl)LogManager.getLogger("SNMP2");
		if (loggerimpl == null)
		{
			loggerimpl = (SnmpLoggerImpl)LogManager.getLogger("LLAPI");
		}
		
		if (loggerimpl == null)
		{
			loggerimpl = (SnmpLoggerImpl)LogManager.getLogger("SNMP");
		}
		return loggerimpl;
	 }

	 private static SnmpPDU checkV3Params(SnmpSession session, ProtocolOptions options, String userName, byte [] engID) throws SnmpException
	 {
		 // Sends a synchronous version 3 GETNEXT for .1.3.6 with the given options, user and
		 // engineID. doTimeSync checks the first variable binding of the answer for report OIDs
		 // and treats null as no answer.
		 SnmpPDU pdu = new SnmpPDU();
		 pdu.setVersion(3);
		 pdu.setCommand(SnmpAPI.GETNEXT_REQ_MSG);
		 pdu.setProtocolOptions(options);
		 pdu.setUserName(userName.getBytes());
		 pdu.setEngineID(engID);
		 pdu.addNull(new SnmpOID(".1.3.6"));

		 pdu = session.syncSend(pdu);
		 return pdu;
	 }

	private static ProtocolOptions constructProtocolOptions(SnmpSession session, String targetHost, int port)
	{
		Object opt = null;
		// Port -1 reuses the session's options, which may be null. Any other port builds SAS
		// options when the session has a SAS client and UDP options otherwise.
		if (port != -1)
		{
			if (session.getSASClient() != null)
			{
				opt = new SASProtocolOptions(targetHost, port);
			}
			else
			{
				opt = new UDPProtocolOptions(targetHost, port);
			}
		}
		else
		{
			opt = session.getProtocolOptions();
		}

		return (ProtocolOptions)opt;
	}

	/**
	 * Same as the eight-argument overload, except privProtocol is passed on instead of the default
	 * 50.
	 */
	public static void init_v3_parameters(String userName, byte [] engineID, 
	int authProtocol, String authPassword, String privPassword,
	ProtocolOptions options, SnmpSession session, boolean verify, int privProtocol) throws SnmpException
	{
		String host = null;
		int port = -1;
		String sessionID = null;
		
		if (options == null)
		{
			options = session.getProtocolOptions();
			if (options == null)
			{
				throw new SnmpException(SnmpUtils.getString("The ProtocolOptions is null"));
			}
		}
		if (options instanceof UDPProtocolOptions)
		{
			UDPProtocolOptions udpopt = (UDPProtocolOptions)options;
			host = udpopt.getRemoteHost();
			port = udpopt.getRemotePort();
			checkParams(session, userName, authProtocol, host, port);
		}
		else if (options instanceof SASProtocolOptions)
		{
			SASProtocolOptions saspopt = (SASProtocolOptions)options;
			host = saspopt.getRemoteHost();
			port = saspopt.getRemotePort();

			checkParams(session, userName, authProtocol, host, port);
		}
		else
		{
			sessionID = options.getSessionId();
			checkParams(session, userName, authProtocol, sessionID);
		}
		UDPProtocolOptions opt = null;

		SnmpEngineEntry engine = null;

		if (engineID == null || engineID.length == 0)
		{
			engine = doDiscovery(session, options);
			doTimeSync(session, engine, userName, authProtocol, authPassword, 
				privPassword, options, true, verify, privProtocol);
		}
		else
		{
			if (sessionID == null)
			{
				engine = new SnmpEngineEntry(host, port);
			}
			else
			{
				engine = new SnmpEngineEntry(sessionID);
			}
			engine.setEngineID(engineID);
			doTimeSync(session, engine, userName, authProtocol, authPassword, 
				privPassword, options, false, verify, privProtocol);
		}
	}

	/**
	 * Builds a 16-byte IV from salt bytes 0-3, newdata bytes 0-3 and extra bytes 0-7. salt and
	 * newdata need at least 4 bytes and extra at least 8.
	 */
	static byte [] getIVForAES(byte [] salt, byte [] newdata, byte [] extra)
	{
		byte [] iv = new byte[16];

		for (int i = 0; i < 4; i++)
			iv[i] = salt[i];

		for (int i = 4,j = 0; i < 8; i++, j++)
			iv[i] = (byte)newdata[j];

		for (int i = 8,j = 0; i < 16; i++, j++)
			iv[i] = (byte)extra[j];

		return iv;
	}
	
	/**
	 * Writes 4 bytes in big-endian order, so 258 gives 00 00 01 02.
	 */
	static byte [] getbyteArray(int value)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try
		{
			dos.writeInt(value);
		}
		catch(Exception e){}
		
		byte output [] = baos.toByteArray();
		return output;
	}
	
	public static boolean updateUsmTable(ProtocolOptions protocolOptions, String userName, 
				int authProtocol, String authPwd, int privProtocol, String privPwd,
				SnmpEngineTable engineTable, USMUserTable usmTable)
	{
		// Changes an existing user entry only; nothing is discovered or created. Returns false,
		// after logging an error, for null tables, invalid codes, privacy without authentication,
		// missing passwords, an unknown engine or engineID, or an unknown user. Otherwise it
		// returns the modifyEntry result.
		boolean status = false;
		
		if(engineTable == null || usmTable == null)
		{
			logErrorMessage("Either SnmpEngineTable or USMUserTable is null");
			
			return status;
		}
		
		boolean flag = true;
		
		//validate authProtocol
		if(authProtocol != USMUserEntry.MD5_AUTH && authProtocol != USMUserEntry.SHA_AUTH 
			&& authProtocol != USMUserEntry.NO_AUTH)
		{
			logErrorMessage("Invalid authProtocol");
			
			return status;
		}
		
		//validate privProtocol
		if(privProtocol != USMUserEntry.CBC_DES && privProtocol != USMUserEntry.CFB_AES_128 
			&&  privProtocol != USMUserEntry.CFB_AES_192 && privProtocol != USMUserEntry.CFB_AES_256
			&& privProtocol != USMUserEntry.CBC_3DES && privProtocol != USMUserEntry.NO_PRIV)
		{
			logErrorMessage("Invalid privProtocol");
			
			return status;
		}
		
		if(authProtocol == USMUserEntry.NO_AUTH && privProtocol != USMUserEntry.NO_PRIV)
		{
			logErrorMessage("Privacy cannot be used without authentication.");
			
			return status;
		}
		
		if(authProtocol != USMUserEntry.NO_AUTH && (authPwd == null || authPwd.equals("")))
		{
			logErrorMessage("Invalid authPassword");
			
			return status;
		}
		
		if(privProtocol != USMUserEntry.NO_PRIV && (privPwd == null || privPwd.equals("")))
		{
			logErrorMessage("Invalid privPassword");
			
			return status;
		}
		
		String host = null;
		int port = -1;
		String sessionID = null;

		if (protocolOptions instanceof UDPProtocolOptions)
		{
			UDPProtocolOptions udpopt = (UDPProtocolOptions)protocolOptions;
			host = udpopt.getRemoteHost();
			port = udpopt.getRemotePort();
		}
		else if (protocolOptions instanceof SASProtocolOptions)
		{
			SASProtocolOptions saspopt = (SASProtocolOptions)protocolOptions;
			host = saspopt.getRemoteHost();
			port = saspopt.getRemotePort();
		}
		else if (protocolOptions instanceof TcpProtocolOptionsImpl)
		{
			TcpProtocolOptionsImpl tcpopt = (TcpProtocolOptionsImpl)protocolOptions;
			host = tcpopt.getRemoteHost();
			port = tcpopt.getRemotePort();
		}
		else
		{
			sessionID = protocolOptions.getSessionId();
		}
		
		
		UDPProtocolOptions opt = null;
		SnmpEngineEntry engine = null;

		if (sessionID == null)
		{
			engine = engineTable.getEntry(host, port);
		}
		else
		{
			engine = engineTable.getEntry(sessionID, -1);
		}
		
		byte [] engineID = null;
		
		if(engine != null && engine.getEngineID() != null && engine.getEngineID().length != 0)
		{
			engineID = engine.getEngineID();
		}
		else
		{
			logErrorMessage("SnmpEngineEntry or snmpEngineID not found for address " + host + " port " + port);
			
			return status;
		}
		
		USMUserEntry usmUser = (USMUserEntry)usmTable.getEntry(USMUserEntry.getKey(userName.getBytes(),engineID));
		
		if(usmUser == null)
		{
			logErrorMessage("USMUserEntry not found for this user");
			
			return status;
		}
		
		if(authProtocol != USMUserEntry.NO_AUTH)
		{
			//update the protocol and password
			
			byte [] authKey = USMUtils.password_to_key(authProtocol, authPwd.getBytes(), authPwd.getBytes().length, engineID);
			
			usmUser.setAuthKey(authKey);
			
			usmUser.setAuthPassword(authPwd.getBytes());
			
			usmUser.setAuthProtocol(authProtocol);
			
			usmUser.setSecurityLevel((byte) 1);
			
			if(privProtocol != USMUserEntry.NO_PRIV)
			{
				// The extended form is used for every privacy code; for 49 and 50 it gives the
				// same 16-byte prefix that updateEntry copies.
				byte privKey[] = USMUtils.password_to_key(authProtocol, privPwd.getBytes(), privPwd.getBytes().length, engineID, privProtocol);
				
				usmUser.setPrivKey(privKey);
				
				usmUser.setPrivPassword(privPwd.getBytes());
				
				usmUser.setPrivProtocol(privProtocol);
				
				usmUser.setSecurityLevel((byte) 3);
			}
		}
		else
		{
			usmUser.privKey = null;
			usmUser.privPassword = null;
			usmUser.setPrivProtocol(USMUserEntry.NO_PRIV);
			usmUser.authKey = null;
			usmUser.authPassword = null;
			usmUser.setAuthProtocol(USMUserEntry.NO_AUTH);
			usmUser.setSecurityLevel((byte) 0);
		}
		
		status = usmTable.modifyEntry(usmUser);  
		
		return status;
	}
	
	public static byte [] getBytes(String pwd)
	{
		// Parses two hex digits per byte, so "0aff" gives 0x0a, 0xff. Null, empty, odd-length or
		// unparsable input gives an empty array, never null.
		if(pwd == null)
			return new byte[0];
		
		int len = pwd.length();
		
		if(len == 0 || (len % 2) != 0)
			return new byte[0];
		
		byte byteArray[] = new byte[(len/2)];
		
		for(int i=0; i<len; i+=2)
		{
			String val = pwd.substring(i,(i+2));
		
			try
			{
				int value = Integer.parseInt(val, 16);
		
				byteArray[(i/2)] = (byte)(value & 0xff);
			}
			catch (NumberFormatException nfe)
			{
				return new byte[0];
			}	
		}
		
		return byteArray;
	}
	
	public static String getByteString(byte policy[], int offset, int len)
	{
		// Returns lowercase hex of len bytes from offset, so {0x0a, 0xff} gives "0aff". A null
		// array or an out-of-range offset or len gives "". offset must lie inside the array even
		// when len is 0.
		if(policy != null)
		{	
			if( (offset >= 0) && (offset < policy.length) )
			{
				if( (len >= 0) && ( len <= (policy.length - offset) ) )
				{
					int count = offset;
					StringBuffer sb = new StringBuffer();
				
					//iterate through the byte value.
					for (;count < (offset + len); count++)
					{
						//append zero front if the value is less than 16 as else string manipulation
						//would not return correct results.
						int value = policy[count] & 0xff;
					
						if (value < 16)
							sb.append("0");
					
						sb.append(Integer.toHexString(value));
					} //end of for
				
					return sb.toString();
					
				} //end of inner if
			} //end of if
		} //end of if
		
		//default - return an empty string.
		return "";
	}
} //End of class
