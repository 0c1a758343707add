package ru.valrotro.snmp.beans;

import java.util.EventListener;

/**
 * Интерфейс для получения результатов разбора SNMP TRAP.
 * Как только разбор SNMP TRAP завершён, обработчику передаётся событие {@link ParsedTrapEvent}
 * через метод {@link #eventParsed(ParsedTrapEvent)}.
 *
 * @see ru.valrotro.snmp.beans.ParsedTrapEvent
 */
public
interface TrapParserListener extends EventListener {
    /**
     * Called once per trap when its parsing is complete.
     */
    void eventParsed(ParsedTrapEvent event);
}
