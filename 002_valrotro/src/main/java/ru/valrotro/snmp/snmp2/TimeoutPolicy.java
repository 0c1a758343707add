package ru.valrotro.snmp.snmp2;

/**
 * The <code>TimeoutPolicy</code> is the base class for 
 * timeout policies.
 */
public abstract class TimeoutPolicy {
		
		/**
		 * Returns the timeout according to the current state 
		 * of the timeout policy.
		 * @param retriesLeft the number of retries left for the 
		 * current packet.
                 * @param packetsLeftInBurst The packet number to be sent.
		 * @return A timeout in milliseconds for this retry.
		 */
		 public abstract int calculateTimeout(int retriesLeft,
                                         int packetsLeftInBurst);
}
