package ru.valrotro.snmp.snmp2;

/**
 *  Содержит счетчики групп SNMP, описанные в RFC3418
 */
public class SnmpGroup
{

    //Constant for SnmpSet
    final static int ENABLE_AUTHEN_TRAPS = 1;
    /**
     * Any value passed to SetSnmpEnableAuthenTraps other than these two constants is stored as
     * DISABLE_AUTHEN_TRAPS, so the field only ever holds 1 or 2.
     */
    final static int DISABLE_AUTHEN_TRAPS = 2;

    // Внутренние переменные

    static long snmpUnknownSecurityModels = 0;
    /**
     * Like snmpUnknownSecurityModels, this counter is static, so it is shared by every SnmpGroup
     * instance rather than kept per instance.
     */
    static long snmpInvalidMsgs           = 0;
    static long snmpUnknownPDUHandlers    = 0;

    /**
     * These two counters are private and change only through their incr methods, unlike the
     * package-visible counters below, which other classes in the package may update directly.
     */
    private long snmpUnavailableContexts  = 0;
    private long snmpUnknownContexts      = 0;

    /**
     * Counters start at zero and only ever grow. The increments are not synchronized, so
     * concurrent callers can lose counts.
     */
    long snmpInPkts                       = 0; // Полученные пакеты
    long snmpOutPkts                      = 0; // Посланные пакеты
    long snmpInBadVersions                = 0; // Неверная версия SNMP
    long snmpInBadCommunityNames          = 0; // Неверное Community
    long snmpInBadCommunityUses           = 0; // Неверное использование Community
    long snmpInASNParseErrs               = 0;
    long snmpInTooBigs                    = 0; // Ошибочные Too Big
    long snmpInNoSuchNames                = 0;
    long snmpInBadValues                  = 0;
    long snmpInReadOnlys                  = 0;
    long snmpInGenErrs                    = 0;     
    long snmpInTotalReqVars               = 0;
    long snmpInTotalSetVars               = 0;
    long snmpInGetRequests                = 0;
    long snmpInGetNexts                   = 0;
    long snmpInSetRequests                = 0;
    long snmpInGetResponses               = 0;
    long snmpInTraps                      = 0;    
    long snmpOutTooBigs                   = 0;
    long snmpOutNoSuchNames               = 0;
    long snmpOutBadValues                 = 0;
    long snmpOutGenErrs                   = 0;
    long snmpOutGetRequests               = 0;
    long snmpOutGetNexts                  = 0;
    long snmpOutSetRequests               = 0;
    long snmpOutGetResponses              = 0;
    long snmpOutTraps                     = 0;

    //По умолчанию все нельзя
    int  snmpEnableAuthenTraps = DISABLE_AUTHEN_TRAPS;

    /**
     * These two have no explicit initializer and rely on the Java default of zero.
     */
    long snmpSilentDrops;
    long snmpProxyDrops;

    /**
     * The constructor is package-private, so only classes in this package can create an SnmpGroup.
     */
    SnmpGroup()
    {
    }

    // External methods

    /**
     * Возвращает кол-во полученных пакетов
     */
    public long getSnmpInPkts() { return snmpInPkts; }

    /**
     * Возвращает кол-во посланных пакетов
     */
    public long getSnmpOutPkts() { return snmpOutPkts; }

    /**
     * Возвращает кол-во пакетов с неизвестной моделью безопасности
     */
    public static long getSnmpUnknownSecurityModels() { return snmpUnknownSecurityModels; }

    public static void incrSnmpUnknownSecurityModels()
    {
        snmpUnknownSecurityModels++;
    }

    /**
     * Возвращает кол-во пакетов с синтаксическими ошибками или не обнаруженные иначе
     */
    public static long getSnmpInvalidMsgs() { return snmpInvalidMsgs; }

    public static void incrSnmpInvalidMsgs()
    {
        snmpInvalidMsgs++;
    }

    /**
     * Возвращает кол-во пакетов с неизвестным обработчиком PDU
     */
    public static long getSnmpUnknownPDUHandlers() { return snmpUnknownPDUHandlers; }

    public static void incrSnmpUnknownPDUHandlers()
    {
        snmpUnknownPDUHandlers++;
    }

    /**
     * Возвращает кол-во пакетов с неверной версией SNMP
     */
    public long getSnmpInBadVersions() { return snmpInBadVersions; }

    public void incrSnmpInBadVersions()
    {
        snmpInBadVersions++;
    }

    /**
     * Возвращает кол-во пакетов с неверным Community
     */
    public long getSnmpInBadCommunityNames() { return snmpInBadCommunityNames; }

    public void incrSnmpInBadCommunityNames()
    {
        snmpInBadCommunityNames++;
    }

    /**
     * Возвращает кол-во пакетов с неверным использованием Community
     */
    public long getSnmpInBadCommunityUses() { return snmpInBadCommunityUses; }

    public void incrSnmpInBadCommunityUses()
    {
        snmpInBadCommunityUses++;
    }

    /**
     * Возвращает кол-во пакетов с недоступным контекстом
     */
    public long getSnmpUnavailableContexts() { return snmpUnavailableContexts; }
    public void incrSnmpUnavailableContexts()
    {
        snmpUnavailableContexts++;
    }

    /**
     * Возвращает кол-во пакетов с неизвестным контекстом
     */
    public long getSnmpUnknownContexts() { return snmpUnknownContexts; }
    public void incrSnmpUnknownContexts()
    {
        snmpUnknownContexts++;
    }

    /**
     * Возвращает кол-во пакетов с ошибками парсинга
     */
    public long getSnmpInASNParseErrs() { return snmpInASNParseErrs; }

    public void incrSnmpInASNParseErrs()
    {
        snmpInASNParseErrs++;
    }

    /**
     * Возвращает кол-во пакетов с ошибкой tooBig
     */
    public long getSnmpInTooBigs() { return snmpInTooBigs; }

    /**
     * Возвращает кол-во пакетов с ошибкой NoSuchnName
     */
    public long getSnmpInNoSuchNames() { return snmpInNoSuchNames; }

    /**
     * Возвращает кол-во пакетов с ошибкой BadValue
     */
    public long getSnmpInBadValues() { return snmpInBadValues; }

    /**
     * Возвращает кол-во пакетов с ошибкой ReadOnly
     */
    public long getSnmpInReadOnlys() { return snmpInReadOnlys; }

    /**
     * Возвращает кол-во пакетов с ошибкой GenErr
     */
    public long getSnmpInGenErrs() { return snmpInGenErrs; }

    /**
     * Возвращает кол-во полученных переменных в запросе
     */
    public long getSnmpInTotalReqVars() { return snmpInTotalReqVars; }

    public void incrSnmpInTotalReqVars()
    {
        snmpInTotalReqVars++;
    }

    /**
     * Возвращает кол-во полученных переменных в запросе SetRequest
     */
    public long getSnmpInTotalSetVars() { return snmpInTotalSetVars; }

    public void incrSnmpInTotalSetVars()
    {
        snmpInTotalSetVars++;
    }

    /**
     * Возвращает кол-во полученных SNMP GetRequest PDU
     */
    public long getSnmpInGetRequests() { return snmpInGetRequests; }

    /**
     * Возвращает кол-во полученных SNMP GetNextRequest PDU
     */
    public long getSnmpInGetNexts() { return snmpInGetNexts; }

    /**
     * Возвращает кол-во полученных SNMP SetRequest PDU
     */
    public long getSnmpInSetRequests() { return snmpInSetRequests; }

    /**
     * Возвращает кол-во полученных SNMP GetResponse PDU
     */
    public long getSnmpInGetResponses() { return snmpInGetResponses; }

    /**
     * Возвращает кол-во полученных SNMP Trap PDU
     */
    public long getSnmpInTraps() { return snmpInTraps; }

    /**
     * Возвращает кол-во посланных SNMP PDU with tooBig error-status
     */
    public long getSnmpOutTooBigs() { return snmpOutTooBigs; }

    /**
     * Возвращает кол-во посланных SNMP PDU NoSuchNname error-status
     */
    public long getSnmpOutNoSuchNames() { return snmpOutNoSuchNames; }

    /**
     * Возвращает кол-во посланных SNMP PDU with BadValue error-status
     */
    public long getSnmpOutBadValues() { return snmpOutBadValues; }

    /**
     * Возвращает кол-во посланных SNMP PDU with GenErr error-status
     */
    public long getSnmpOutGenErrs() { return snmpOutGenErrs; }

    /**
     * Возвращает кол-во посланных SNMP GetRequest PDU
     */
    public long getSnmpOutGetRequests() { return snmpOutGetRequests; }

    /**
     * Возвращает кол-во посланных SNMP GetNextRequest PDU
     */
    public long getSnmpOutGetNexts() { return snmpOutGetNexts; }

    /**
     * Возвращает кол-во посланных SNMP SetRequest PDU
     */
    public long getSnmpOutSetRequests() { return snmpOutSetRequests; }

    /**
     * Возвращает кол-во посланных SNMP GetResponse PDU
     */
    public long getSnmpOutGetResponses() { return snmpOutGetResponses; }

    /**
     * Возвращает кол-во посланных SNMP Trap PDU
     */
    public long getSnmpOutTraps() { return snmpOutTraps; }

    /**
    * Enable or disable SNMP authentication trap
    * Note: Needful values are SnmpGroup.ENABLE_AUTHEN_TRAPS or SnmpGroup.DISABLE_AUTHEN_TRAPS 
    */
    public void  SetSnmpEnableAuthenTraps(int traps)
    {
    	// Only the two known constants are accepted. For example, 0 or 3 both turn authentication
    	// traps off instead of being stored as given.
    	if(traps == ENABLE_AUTHEN_TRAPS || traps == DISABLE_AUTHEN_TRAPS)
    		snmpEnableAuthenTraps = traps;
    	else
    		snmpEnableAuthenTraps = DISABLE_AUTHEN_TRAPS;// by default
    }
    
    /**
     * Returns snmpEnableAuthenTraps state
     * @return snmpEnableAuthenTraps
     */
    public int  GetSnmpEnableAuthenTraps()
    {
        return snmpEnableAuthenTraps;
    }

    /**
     * Default implementations
     */
    public long getSnmpSilentDrops()
    {
        return snmpSilentDrops;
    }

    public void incrSnmpSilentDrops()
    {
        snmpSilentDrops++;
    }

    public long getSnmpProxyDrops()
    {
        return snmpProxyDrops;
    }

    public void incrSnmpProxyDrops()
    {
        snmpProxyDrops++;
    }

    /**
     * Internal methods
     *
     * @param response
     */
    void processInErrors(SnmpPDU response)
    {
        // -94 is the GetResponse PDU tag
        if (response.getCommand() == SnmpAPI.GET_RSP_MSG)
        {
            // Only error-status values 1 to 5 are counted here; 0 and any other value leave every
            // counter unchanged.
            switch (response.getErrstat())
            {
                case 1:
                    snmpInTooBigs++;
                    break;
                case 2:
                    snmpInNoSuchNames++;
                    break;
                case 3:
                    snmpInBadValues++;
                    break;
                case 4:
                    snmpInReadOnlys++;
                    break;
                case 5:
                    snmpInGenErrs++;
                    break;
            }
        }
    }

    /**
     * This method counts PDUs by tag (-94 GetResponse, -96 Get, -95 GetNext, -93 Set, with -92 and
     * -89 both counted as traps). Any other tag is ignored, and snmpInPkts is not incremented
     * here.
     */
    void processInCommands(SnmpPDU pdu)
    {
        if (pdu.getCommand() == SnmpAPI.GET_RSP_MSG)
        {
            snmpInGetResponses++;
        }
        else if (pdu.getCommand() == SnmpAPI.GET_REQ_MSG)
        {
            snmpInGetRequests++;
        }
        else if (pdu.getCommand() == SnmpAPI.GETNEXT_REQ_MSG)
        {
            snmpInGetNexts++;
        }
        else if (pdu.getCommand() == SnmpAPI.SET_REQ_MSG)
        {
            snmpInSetRequests++;
        }
        else if  ((pdu.getCommand() == SnmpAPI.TRP_REQ_MSG)||(pdu.getCommand() == SnmpAPI.TRP2_REQ_MSG))
        {
            snmpInTraps++;
        }
    }

    /**
     * Every outgoing PDU increments snmpOutPkts first, whatever its tag, and then at most one
     * per-type counter.
     */
    void processOutPackets(SnmpPDU pdu)
    {
        snmpOutPkts++;
        if (pdu.getCommand() == SnmpAPI.GET_RSP_MSG)
        {
            snmpOutGetResponses++;
            // Unlike processInErrors, error-status 4 has no outgoing counter, so it is counted
            // only in snmpOutGetResponses and snmpOutPkts.
            switch (pdu.getErrstat())
            {
                case 1:
                    snmpOutTooBigs++;
                    break;
                case 2:
                    snmpOutNoSuchNames++;
                    break;
                case 3:
                    snmpOutBadValues++;
                    break;
                case 5:
                    snmpOutGenErrs++;
                    break;
            }
        }
        else if (pdu.getCommand() == SnmpAPI.GET_REQ_MSG)
        {
            snmpOutGetRequests++;
        }
        else if (pdu.getCommand() == SnmpAPI.GETNEXT_REQ_MSG)
        {
            snmpOutGetNexts++;
        }
        else if (pdu.getCommand() == SnmpAPI.SET_REQ_MSG)
        {
            snmpOutSetRequests++;
        }
        else if ((pdu.getCommand() == SnmpAPI.TRP_REQ_MSG)||(pdu.getCommand() == SnmpAPI.TRP2_REQ_MSG))
        {
            snmpOutTraps++;
        }
    }
}
