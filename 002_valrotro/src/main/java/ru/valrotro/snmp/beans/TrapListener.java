package ru.valrotro.snmp.beans;

import java.util.EventListener;

/**
 * Интерфейс для получения SNMP TRAP.
 * Получение SNMP TRAP возможно посредством установки обработчика событий <b>TrapListener</b> в SNMP TRAP-приёмник {@link ru.valrotro.snmp.beans.SnmpTrapReceiver}.
 * Как только данный приёмник получит SNMP TRAP, он уведомляет свой обработчик событий TrapListener:
 * <pre><code>
 *    trapEvent = new TrapEvent(this, trap);
 *    listener.receivedTrap(trapEvent);
 * </code></pre>
 * <p>
 * Метод вызывается бином {@link ru.valrotro.snmp.beans.SnmpTrapReceiver}
 *
 * @see ru.valrotro.snmp.beans.TrapEvent
 */
public
interface TrapListener extends EventListener {
    // Вызывается при получении SNMP TRAP
    void receivedTrap(TrapEvent event);
}
