/*
 * Doubles the timeout per count: 2000 with count 3 gives 16000.
 */
package ru.valrotro.snmp.snmp2;

class ExponentialTimeoutPolicy extends TimeoutPolicy {

    public int calculateTimeout(int delta, int retriesLeft) {

        return (delta * (1 << retriesLeft)); 
    }
}
