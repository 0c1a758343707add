package ru.valrotro.snmp.mibs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import ru.valrotro.snmp.mibs.mibparser.ACModule;
import ru.valrotro.snmp.mibs.mibparser.CommentClass;
import ru.valrotro.snmp.mibs.mibparser.MCModule;
import ru.valrotro.snmp.mibs.mibparser.MIBConstants;
import ru.valrotro.snmp.mibs.mibparser.ModuleGroup;
import ru.valrotro.snmp.mibs.mibparser.SyntaxAgentCapabilities;
import ru.valrotro.snmp.mibs.mibparser.SyntaxModuleCompliance;
import ru.valrotro.snmp.mibs.mibparser.SyntaxModuleIdentity;
import ru.valrotro.snmp.mibs.mibparser.SyntaxNotification;
import ru.valrotro.snmp.mibs.mibparser.SyntaxNotificationGroup;
import ru.valrotro.snmp.mibs.mibparser.SyntaxOID;
import ru.valrotro.snmp.mibs.mibparser.SyntaxObjectGroup;
import ru.valrotro.snmp.mibs.mibparser.SyntaxObjectIdentity;
import ru.valrotro.snmp.mibs.mibparser.SyntaxObjectType;

/**
 * The description for class "MibMacro". A macro is a MIB entity that
 * specifies the syntax for values assumed by object-types, notification-types,
 * and traps. This class reads the macro specific properties of a mib node,
 * either from the parser output or from a stream of a compiled MIB.
 */
class MibMacro implements Serializable, MIBConstants {

    /**
     * Label for the SNMP v2 module-compliance or agent-capabilities element
     *
     * @param grpItem        Instance of ModuleGroup from mibparser
     * @param node           the current mib node
     * @param module         this mib module
     * @param mibMdlComp     Instance of compiled MibModuleCompliance class
     * @param MCModuleObject Instance of compiled ModuleComplianceModule class
     */
    public void mGrpReadElements(ModuleGroup grpItem, MibNode node, MibModule module,
                                 MibModuleCompliance mibMdlComp, ModuleComplianceModule MCModuleObject) {

        String temp = grpItem.getName();
        // When isException is true the entry is an OBJECT refinement. It then goes to the object
        // lists and an MCObject. Otherwise it goes to the group lists and an MCGroup.
        boolean isMandatoryGrp = grpItem.isException;
        String groupDescr = "";
        String groupSyntax = null;
        String groupWriteSyntax = null;
        String groupAccess = null;
        groupDescr = grpItem.getDescription();

        if (!isMandatoryGrp) {

            mibMdlComp.group.addElement(temp);
            mibMdlComp.groupDescription.addElement(groupDescr);
        } else {

            mibMdlComp.object.addElement(temp);
            mibMdlComp.objectDescription.addElement(groupDescr);
        }

        if (isMandatoryGrp) {

            // Only object entries carry an access value. objectAccess gets the code mapped by
            // getAccess. groupAccess stays null when the raw code is -1.
            int nodeAccessReadInt = grpItem.getMinAccess();
            mibMdlComp.objectAccess.addElement(new Integer(module.getAccess(nodeAccessReadInt)));

            if (nodeAccessReadInt != -1) {

                groupAccess = module.getAccessStr(nodeAccessReadInt);
            }
        }

        boolean isGrpSyntaxPresent = (grpItem.getSyntax() != null);

        if (isGrpSyntaxPresent) {

            LeafSyntax grpsyntax = new LeafSyntax().readType(grpItem.getSyntax(), node,
                    module);

            mibMdlComp.objectSyntax.addElement(grpsyntax);
            groupSyntax = grpsyntax.getName();
        } else {

            if (isMandatoryGrp) {

                // Each object entry adds exactly one element here, a null when no SYNTAX was
                // given. This keeps objectSyntax index-aligned with object and objectDescription.
                mibMdlComp.objectSyntax.addElement(null);
            }
        }

        boolean isGrpWriteSyntaxPresent = (grpItem.getWriteSyntax() != null);

        if (isGrpWriteSyntaxPresent) {

            LeafSyntax grpWritesyntax = new LeafSyntax().readType(grpItem.getWriteSyntax(),
                    node, module);

            mibMdlComp.objectWriteSyntax.addElement(grpWritesyntax);
            groupWriteSyntax = grpWritesyntax.getName();
        } else {

            if (isMandatoryGrp) {

                // A null placeholder again keeps objectWriteSyntax index-aligned with object for
                // entries without a write syntax.
                mibMdlComp.objectWriteSyntax.addElement(null);
            }
        }

        if (!isMandatoryGrp) {

            MCGroup mcgroupobj = new MCGroup(temp, groupDescr);
            // A later entry with the same name replaces the earlier one in groupTable. The name is
            // still added to groups a second time, so the table and the list can differ in size.
            MCModuleObject.groupTable.put(temp, mcgroupobj);
            MCModuleObject.groups.addElement(temp);
        } else {

            MCObject mcobjectobj = new MCObject(temp, groupSyntax, groupWriteSyntax, groupAccess, groupDescr);
            // As with groups, objectTable keeps only the last entry per name, while objects keeps
            // every name.
            MCModuleObject.objectTable.put(temp, mcobjectobj);
            MCModuleObject.objects.addElement(temp);
        }
    }


    /**
     * Reads the reloaded MIB file; gets the SNMP v2 module-compliance or
     * agent-capabilities elements
     *
     * @param dis            Instance of reloaded MIB file
     * @param node           the current mib node
     * @param module         this mib module
     * @param mibMdlComp     Instance of compiled MibModuleCompliance class
     * @param MCModuleObject Instance of compiled ModuleComplianceModule class
     * @exception IOException is thrown in case of any I/O problem
     */
    public void mGrpReadElements(DataInputStream dis, MibNode node, MibModule module,
                                 MibModuleCompliance mibMdlComp, ModuleComplianceModule MCModuleObject) throws IOException {

        String temp = dis.readUTF();
        // A true flag here routes the entry to the object lists, exactly as isException does on
        // the parser path.
        boolean isMandatoryGrp = dis.readBoolean();
        String groupDescr = "";
        String groupSyntax = null;
        String groupWriteSyntax = null;
        String groupAccess = null;
        groupDescr = module.readNextDesc();

        if (!isMandatoryGrp) {

            mibMdlComp.group.addElement(temp);
            mibMdlComp.groupDescription.addElement(groupDescr);
        } else {

            mibMdlComp.object.addElement(temp);
            mibMdlComp.objectDescription.addElement(groupDescr);
        }

        // The access code is read for every entry, groups included, because the compiled stream
        // always holds it at this point. Only object entries store it in objectAccess. Reading it
        // only for object entries would shift every later field for groups.
        int nodeAccessReadInt = dis.readInt();

        if (nodeAccessReadInt != -1) {

            // getAccessStr needs the raw code from the stream. Line 160 then overwrites the same
            // variable with the value mapped by getAccess, so these two steps cannot swap places.
            groupAccess = module.getAccessStr(nodeAccessReadInt);
        }

        nodeAccessReadInt = module.getAccess(nodeAccessReadInt);

        if (isMandatoryGrp) {

            mibMdlComp.objectAccess.addElement(new Integer(nodeAccessReadInt));
        }

        boolean isGrpSyntaxPresent = dis.readBoolean();

        if (isGrpSyntaxPresent) {

            LeafSyntax grpsyntax = new LeafSyntax().readType(dis, node, module);

            mibMdlComp.objectSyntax.addElement(grpsyntax);
            groupSyntax = grpsyntax.getName();
        } else {

            if (isMandatoryGrp) {

                // The null placeholder keeps objectSyntax aligned with object, the same as on the
                // parser path.
                mibMdlComp.objectSyntax.addElement(null);
            }
        }

        boolean isGrpWriteSyntaxPresent = dis.readBoolean();

        if (isGrpWriteSyntaxPresent) {

            LeafSyntax grpWritesyntax = new LeafSyntax().readType(dis, node, module);

            mibMdlComp.objectWriteSyntax.addElement(grpWritesyntax);
            groupWriteSyntax = grpWritesyntax.getName();
        } else {

            if (isMandatoryGrp) {

                // The null placeholder keeps objectWriteSyntax aligned with object.
                mibMdlComp.objectWriteSyntax.addElement(null);
            }
        }

        if (!isMandatoryGrp) {

            MCGroup mcgroupobj = new MCGroup(temp, groupDescr);
            MCModuleObject.groupTable.put(temp, mcgroupobj);
            MCModuleObject.groups.addElement(temp);
        } else {

            MCObject mcobjectobj = new MCObject(temp, groupSyntax,
                    groupWriteSyntax, groupAccess, groupDescr);

            MCModuleObject.objects.addElement(temp);
            MCModuleObject.objectTable.put(temp, mcobjectobj);
        }
    }


    /**
     * for the SNMP v2 module-compliance objects
     *
     * @param MCModule   ModuleCompliance instance
     * @param node       Current mib node
     * @param module     The Module with which the current MibNode is
     *                   associated
     * @param modCompObj obj which contains Module Compliance data
     * @return mibMdlComp
     */
    public MibModuleCompliance mcReadElements(MCModule MCModule, MibNode node,
                                              MibModule module, ModuleCompliance modCompObj) {

        MibModuleCompliance mibMdlComp = new MibModuleCompliance();
        mibMdlComp.module = MCModule.getName();

        String modName1 = mibMdlComp.module;
        int length = MCModule.getGroups().size();
        int listSize = 0;

        if (length > 0) {

            mibMdlComp.mandatoryGroups = "";
        }

        for (int n = 0; n < length; n++) {
            // Names are joined with ", " and the trailing separator is cut off at line 247. For
            // example, groups a and b give "a, b, " and then "a, b". With no groups,
            // mandatoryGroups is not assigned here.
            mibMdlComp.mandatoryGroups +=
                    (String) MCModule.getGroups().elementAt(n) + ", ";
        }

        if (length > 0) {

            mibMdlComp.mandatoryGroups = mibMdlComp.mandatoryGroups.substring(0,
                    (mibMdlComp.mandatoryGroups.length()) - 2);
        }

        listSize = MCModule.getGroupList().size();

        ModuleComplianceModule MCModuleObject = new ModuleComplianceModule();
        MCModuleObject.mandatoryGroups = mibMdlComp.mandatoryGroups;

        // An empty or missing module name falls back to the name of the enclosing module.
        if ((modName1 == null) || (modName1.equals(""))) {

            MCModuleObject.modName = module.getName();
        } else {

            MCModuleObject.modName = modName1;
        }

        // Each group or object entry is added to both mibMdlComp and MCModuleObject.
        // MCModuleObject is attached to modCompObj only after all entries are read.
        for (int i = 0; i < listSize; i++) {

            mGrpReadElements((ModuleGroup) MCModule.getGroupList().elementAt(i), node,
                    module, mibMdlComp, MCModuleObject);
        }

        modCompObj.mcModules.addElement(MCModuleObject);

        return mibMdlComp;
    }


    /**
     * reads the reloaded mib file for SNMP v2 module-compliance objects
     *
     * @param dis        the inputStream corresponding to mib object
     * @param node       Current mib node
     * @param module     The Module with which the current MibNode is
     *                   associated
     * @param modCompObj obj which contains Module Compliance data
     * @return mibMdlComp
     * @exception IOException is thrown in case of any I/O problem
     */
    public MibModuleCompliance mcReadElements(DataInputStream dis, MibNode node,
                                              MibModule module, ModuleCompliance modCompObj) throws IOException {

        MibModuleCompliance mibMdlComp = new MibModuleCompliance();
        mibMdlComp.module = dis.readUTF();

        String modName1 = mibMdlComp.module;
        // This count is followed by that many UTF group names.
        int length = dis.readInt();
        int listSize = 0;

        if (length > 0) {

            mibMdlComp.mandatoryGroups = "";
        }

        for (int n = 0; n < length; n++) {

            // This uses the same join-and-trim scheme as the parser path. A zero or negative count
            // reads no names and leaves mandatoryGroups unassigned.
            mibMdlComp.mandatoryGroups += dis.readUTF() + ", ";
        }

        if (length > 0) {

            mibMdlComp.mandatoryGroups = mibMdlComp.mandatoryGroups.substring(0,
                    (mibMdlComp.mandatoryGroups.length()) - 2);
        }

        // The entry count follows the mandatory group names in the stream. Each entry is then read
        // whole before the next one starts.
        listSize = dis.readInt();

        ModuleComplianceModule MCModuleObject = new ModuleComplianceModule();
        MCModuleObject.mandatoryGroups = mibMdlComp.mandatoryGroups;

        if ((modName1 == null) || (modName1.equals(""))) {

            MCModuleObject.modName = module.getName();
        } else {

            MCModuleObject.modName = modName1;
        }

        for (int i = 0; i < listSize; i++) {

            mGrpReadElements(dis, node, module, mibMdlComp, MCModuleObject);
        }

        modCompObj.mcModules.addElement(MCModuleObject);

        return mibMdlComp;
    }


    /**
     * reads the SNMP v2 agent-capabilities objects
     *
     * @param acContents the parsed agent-capabilities syntax
     * @param node       Current mib node
     * @param module     The Module with which the current MibNode is
     *                   associated
     */
    void readAgentCapabilitiesSyntax(SyntaxAgentCapabilities acContents,
                                     MibNode node, MibModule module) {

        AgentCapabilities agentCapObj = new AgentCapabilities();
        agentCapObj.name = node.getLabel();

        node.node_status = acContents.getStatus();
        // node_status keeps the raw code, while status holds the value mapped by getStatus. Both
        // are kept on the node.
        node.status = module.getStatus(node.node_status);
        agentCapObj.status = module.getStatus(node.node_status);

        node.productrelease = acContents.getProductRelease();
        agentCapObj.productrelease = acContents.getProductRelease();

        node.description = acContents.getDescription();
        agentCapObj.description = acContents.getDescription();

        node.reference = acContents.getReference();
        agentCapObj.reference = acContents.getReference();

        int sizeList = acContents.getSupportModule().size();

        for (int i = 0; i < sizeList; i++) {

            AgentCapabilitiesModule agentCapModulObj = new AgentCapabilitiesModule();
            agentCapModulObj.readElements((ACModule) acContents.getSupportModule()
                    .elementAt(i), node, module);

            // The same AgentCapabilitiesModule instance goes into both vectors, so a change made
            // through either one is seen by both.
            node.agentCap.addElement(agentCapModulObj);
            agentCapObj.agentCap.addElement(agentCapModulObj);
        }

        module.agentCapVect.addElement(agentCapObj);
        // On the parser path the CommentClass is shared by reference with the parsed syntax. The
        // stream path builds a fresh one.
        node.commentObj = acContents.commentObj;
    }


    /**
     * reads the reloaded MIB file for SNMP v2 agent-capabilities objects
     *
     * @param dis    the inputStream corresponding to mib object
     * @param node   Current mib node
     * @param module The Module with which the current MibNode is
     *               associated
     * @exception IOException is thrown in case of any I/O problem
     */
    void readAgentCapabilitiesSyntax(DataInputStream dis, MibNode node,
                                     MibModule module) throws IOException {

        AgentCapabilities agentCapObj = new AgentCapabilities();
        agentCapObj.name = node.getLabel();

        // The status is stored as an int code and mapped through getStatus, like the parser path.
        node.node_status = dis.readInt();
        node.status = module.getStatus(node.node_status);
        agentCapObj.status = module.getStatus(node.node_status);

        // The product release is a plain UTF string, while description and reference go through
        // readNextDesc.
        node.productrelease = dis.readUTF();
        agentCapObj.productrelease = node.productrelease;

        node.description = module.readNextDesc();
        agentCapObj.description = node.description;

        node.reference = module.readNextDesc();
        agentCapObj.reference = node.reference;

        // This count is followed by that many module bodies, each read fully by
        // AgentCapabilitiesModule.readElements before the next.
        int sizeList = dis.readInt();

        for (int i = 0; i < sizeList; i++) {

            AgentCapabilitiesModule agentCapModulObj = new AgentCapabilitiesModule();
            agentCapModulObj.readElements(dis, node, module);
            node.agentCap.addElement(agentCapModulObj);
            agentCapObj.agentCap.addElement(agentCapModulObj);
        }

        module.agentCapVect.addElement(agentCapObj);
        // The agent-capabilities comment block is seven strings, including prodRel. The order must
        // match the writer.
        node.commentObj = new CommentClass();
        node.commentObj.node = module.readNextDesc();
        node.commentObj.objType = module.readNextDesc();
        node.commentObj.prodRel = module.readNextDesc();
        node.commentObj.status = module.readNextDesc();
        node.commentObj.description = module.readNextDesc();
        node.commentObj.reference = module.readNextDesc();
        node.commentObj.commentStr = module.readNextDesc();
    }


    /**
     * the current mib node reads the contents of its variable specific
     * properties
     *
     * @param contents the parsed syntax of the node
     * @param node     Current mib node
     * @param type     OID Type.
     * @param module   The Module with which the current MibNode is
     *                 associated
     */
    void readElements(SyntaxOID contents, int type, MibNode node,
                      MibModule module) {

        // Dispatch uses the type held by the parsed syntax, and the type argument is not
        // consulted. Unlisted types leave the node untouched. Every macro except OBJECT-TYPE and
        // OBJECT IDENTIFIER marks the module as SMIv2, because only those two also occur in SMIv1
        // modules.
        int typeId = contents.getType();

        switch (typeId) {

            case 32: // OBJECT-TYPE
                readObjectTypeSyntax((SyntaxObjectType) contents, node, module);
                break;

            case 33: // AGENT-CAPABILITIES
                readAgentCapabilitiesSyntax((SyntaxAgentCapabilities) contents,
                        node, module);

                // Each AGENT-CAPABILITIES node replaces the earlier one here, so only the last is
                // kept.
                module.agentCapabilitiesNode = node;
                module.isVersion2Mib = true;
                break;

            case 38: // MODULE-COMPLIANCE
                readModuleComplianceSyntax((SyntaxModuleCompliance) contents, node,
                        module);
                module.isVersion2Mib = true;
                break;

            case 35: // OBJECT-IDENTITY
                readObjectIdentitySyntax((SyntaxObjectIdentity) contents, node, module);
                module.isVersion2Mib = true;
                break;

            case 36: // NOTIFICATION-TYPE
                readNotificationTypeSyntax((SyntaxNotification) contents, node,
                        module);
                module.isVersion2Mib = true;
                break;

            case 37: // OBJECT-GROUP
                readObjectGroupSyntax((SyntaxObjectGroup) contents, node, module);
                module.isVersion2Mib = true;
                break;

            case 34: // MODULE-IDENTITY
                readModuleIdentitySyntax((SyntaxModuleIdentity) contents, node, module);
                // Each MODULE-IDENTITY node replaces the earlier one here.
                module.moduleIdentity = node;
                module.isVersion2Mib = true;
                break;

            case 1: // OBJECT IDENTIFIER
                readOBIDComments(contents, node, module);
                break;

            case 39: // NOTIFICATION-GROUP
                readNotificationGroupSyntax((SyntaxNotificationGroup) contents, node,
                        module);
                module.isVersion2Mib = true;
                break;
        }
    }


    /**
     * reads reloaded MIB file; the current mib node reads the contents of its
     * variable specific properties
     *
     * @param dis    the inputStream corresponding to mib object
     * @param type   OID Type.
     * @param node   Current mib node
     * @param module The Module with which the current MibNode is
     *               associated
     * @exception IOException is thrown in case of any I/O problem
     */
    void readElements(DataInputStream dis, int type, MibNode node,
                      MibModule module) throws IOException {

        // Dispatch uses the type passed in by the caller, because nothing is read from the stream
        // before the switch. A type that is not listed consumes nothing, so caller and writer must
        // agree on which codes are followed by a body.
        switch (type) {

            case 32: // OBJECT-TYPE
                readObjectTypeSyntax(dis, node, module);
                break;

            case 33: // AGENT-CAPABILITIES
                readAgentCapabilitiesSyntax(dis, node, module);
                // agentCapabilitiesNode is set after reading, so the last such node in the module
                // wins.
                module.agentCapabilitiesNode = node;
                module.isVersion2Mib = true;
                break;

            case 38: // MODULE-COMPLIANCE
                readModuleComplianceSyntax(dis, node, module);
                module.isVersion2Mib = true;
                break;

            case 35: // OBJECT-IDENTITY
                readObjectIdentitySyntax(dis, node, module);
                module.isVersion2Mib = true;
                break;

            case 36: // NOTIFICATION-TYPE
                readNotificationTypeSyntax(dis, node, module);
                module.isVersion2Mib = true;
                break;

            case 37: // OBJECT-GROUP
                readObjectGroupSyntax(dis, node, module);
                module.isVersion2Mib = true;
                break;

            case 34: // MODULE-IDENTITY
                readModuleIdentitySyntax(dis, node, module);
                // moduleIdentity is set only after the body is read, so an IOException leaves the
                // earlier value.
                module.moduleIdentity = node;
                module.isVersion2Mib = true;
                break;

            case 1: // OBJECT IDENTIFIER
                readOBIDComments(dis, node, module);
                break;

            case 39: // NOTIFICATION-GROUP
                readNotificationGroupSyntax(dis, node, module);
                module.isVersion2Mib = true;
                break;
        }
    }


    /**
     * reads the SNMP v2 module-compliance objects corresponding to the Current
     * mibNode
     *
     * @param nodeSnmpv2 the parsed module-compliance syntax
     * @param node       current MIB node
     * @param module     Current mib module
     */
    void readModuleComplianceSyntax(SyntaxModuleCompliance nodeSnmpv2,
                                    MibNode node, MibModule module) {

        node.node_status = nodeSnmpv2.getStatus();
        node.status = module.getStatus(node.node_status);
        node.description = nodeSnmpv2.getDescription();

        node.reference = nodeSnmpv2.getReference();

        ModuleCompliance modCompObj = new ModuleCompliance();
        modCompObj.mcName = node.getLabel();

        modCompObj.status = node.status;
        modCompObj.descr = node.description;
        modCompObj.ref = node.reference;
        // The compliance is registered under the node label before its modules are read; put
        // replaces any earlier compliance with the same label. mcReadElements fills
        // modCompObj.mcModules through the same reference.
        module.modComList.put(node.label, modCompObj);

        int sizeList = nodeSnmpv2.getModuleList().size();

        for (int i = 0; i < sizeList; i++) {

            MibModuleCompliance mibMdlComp = mcReadElements((MCModule) nodeSnmpv2.getModuleList()
                    .elementAt(i), node, module, modCompObj);

            node.moduleCompliance.addElement(mibMdlComp);
        }

        node.commentObj = nodeSnmpv2.commentObj;
        // moduleCompliance gets the object only after all its modules are read. A failure part-way
        // leaves it in modComList but not in this list.
        module.moduleCompliance.addElement(modCompObj);
    }


    /**
     * reads the reloaded MIB file; retrieves the SNMP v2 module-compliance
     * objects
     *
     * @param dis    the inputStream corresponding to mib object
     * @param node   Current mib node
     * @param module Current mib module
     * @exception IOException is thrown in case of any I/O problem
     */
    void readModuleComplianceSyntax(DataInputStream dis, MibNode node,
                                    MibModule module) throws IOException {

        node.node_status = dis.readInt();
        node.status = module.getStatus(node.node_status);
        node.description = module.readNextDesc();
        node.reference = module.readNextDesc();

        ModuleCompliance modCompObj = new ModuleCompliance();
        modCompObj.mcName = node.getLabel();
        modCompObj.status = node.status;
        modCompObj.descr = node.description;
        modCompObj.ref = node.reference;
        // This is the same early registration as on the parser path. A duplicate label replaces
        // the earlier entry in modComList.
        module.modComList.put(node.label, modCompObj);

        // This count is followed by that many compliance module bodies, read in order.
        int sizeList = dis.readInt();

        for (int i = 0; i < sizeList; i++) {

            MibModuleCompliance mibMdlComp = mcReadElements(dis, node, module,
                    modCompObj);

            node.moduleCompliance.addElement(mibMdlComp);
        }

        // The module-compliance comment block is six strings, with no prodRel or objects entry.
        node.commentObj = new CommentClass();
        node.commentObj.node = module.readNextDesc();
        node.commentObj.objType = module.readNextDesc();
        node.commentObj.status = module.readNextDesc();
        node.commentObj.description = module.readNextDesc();
        node.commentObj.reference = module.readNextDesc();
        node.commentObj.commentStr = module.readNextDesc();
        // Adding the compliance last means an IOException in the comment block leaves it
        // registered in modComList only.
        module.moduleCompliance.addElement(modCompObj);
    }


    /**
     * reads the SNMP v2 moduleIdentity objects components corresponding to the
     * current mibNode
     *
     * @param nodeSnmpv2 the parsed module-identity syntax
     * @param node       the mibNode which is of moduleIdentity type
     * @param module     Current mib module
     */
    void readModuleIdentitySyntax(SyntaxModuleIdentity nodeSnmpv2, MibNode node,
                                  MibModule module) {

        ModuleIdentity modIdenobject = new ModuleIdentity();
        // The map holds the same ModuleIdentity that is filled in below, so later assignments are
        // visible through moduleIdentityList.
        module.moduleIdentityList.put(node.label, modIdenobject);
        modIdenobject.name = node.label;
        node.description = nodeSnmpv2.getDescription();
        modIdenobject.description = node.description;

        node.lastupdated = nodeSnmpv2.getLastUpdated();
        modIdenobject.lastupdated = node.lastupdated;

        node.organization = nodeSnmpv2.getOrganization();
        modIdenobject.organization = node.organization;

        node.contactinfo = nodeSnmpv2.getContactInfo();
        modIdenobject.contactinfo = node.contactinfo;

        int i = 0;
        int sizeofRev = nodeSnmpv2.getRevisionCount();
        // Both sides get their own Vectors, but they hold the same String instances.
        node.revisions = new Vector<String>(sizeofRev);
        modIdenobject.revisions = new Vector(sizeofRev);
        node.revisionDescriptions = new Vector(sizeofRev);
        modIdenobject.revisionDescriptions = new Vector(sizeofRev);

        for (i = 0; i < sizeofRev; i++) {

            // each revision holds its date and its description
            String[] value = nodeSnmpv2.getRevision(i);

            node.revisions.addElement(value[0]);
            modIdenobject.revisions.addElement(value[0]);
            node.revisionDescriptions.addElement(value[1]);
            modIdenobject.revisionDescriptions.addElement(value[1]);


        }

        node.commentObj = nodeSnmpv2.commentObj;
    }



    /**
     * reads the reloaded MIB file; gets the SNMP v2 moduleIdentity objects
     * components
     *
     * @param dis    the inputStream corresponding to mib object
     * @param node   the mibNode which is of moduleIdentity type
     * @param module Mib module
     * @exception IOException is thrown in case of any I/O problem
     */
    void readModuleIdentitySyntax(DataInputStream dis, MibNode node,
                                  MibModule module) throws IOException {

        ModuleIdentity modIdenobject = new ModuleIdentity();
        module.moduleIdentityList.put(node.label, modIdenobject);
        modIdenobject.name = node.label;
        node.description = module.readNextDesc();
        modIdenobject.description = node.description;

        // lastupdated and organization are read with readUTF, while description and contactinfo go
        // through readNextDesc.
        node.lastupdated = dis.readUTF();
        modIdenobject.lastupdated = node.lastupdated;

        node.organization = dis.readUTF();
        modIdenobject.organization = node.organization;

        node.contactinfo = module.readNextDesc();
        modIdenobject.contactinfo = node.contactinfo;

        int i = 0;
        // DataInputStream.read() returns one unsigned byte, so the compiled form holds at most 255
        // revisions. At end of stream it returns -1, and the Vector constructor then throws
        // IllegalArgumentException for the negative capacity.
        int sizeofRev = dis.read();
        node.revisions = new Vector<String>(sizeofRev);
        modIdenobject.revisions = new Vector(sizeofRev);

        String value = "";
        String value1 = "";

        // The parser path reads each date together with its description. The compiled form instead
        // stores all revision dates first, then a separately counted list of descriptions. The two
        // counts are never compared, so the vectors can differ in length.
        for (i = 0; i < sizeofRev; i++) {

            value = module.readNextDesc();
            node.revisions.addElement(value);
            modIdenobject.revisions.addElement(value);
        }

        // This is also a single unsigned byte, with the same 0..255 range and the same
        // end-of-stream behaviour as the revision count.
        int sizeofRevDesc = dis.read();
        node.revisionDescriptions = new Vector(sizeofRevDesc);
        modIdenobject.revisionDescriptions = new Vector(sizeofRevDesc);

        for (i = 0; i < sizeofRevDesc; i++) {

            value1 = module.readNextDesc();
            node.revisionDescriptions.addElement(value1);
            modIdenobject.revisionDescriptions.addElement(value1);
        }

        // The module-identity comment block is seven strings, carrying lastUpd, org and conInfo
        // instead of status and reference.
        node.commentObj = new CommentClass();
        node.commentObj.node = module.readNextDesc();
        node.commentObj.objType = module.readNextDesc();
        node.commentObj.lastUpd = module.readNextDesc();
        node.commentObj.org = module.readNextDesc();
        node.commentObj.conInfo = module.readNextDesc();
        node.commentObj.description = module.readNextDesc();
        node.commentObj.commentStr = module.readNextDesc();
    }


    /**
     * gets the SNMP v2 Notification Group objects components
     *
     * @param nodeSnmpv2 the parsed notification-group syntax
     * @param node       current mib Node
     * @param module     Current mib module
     */
    void readNotificationGroupSyntax(SyntaxNotificationGroup nodeSnmpv2,
                                     MibNode node, MibModule module) {

        NotificationGroup notiGrpObj = new NotificationGroup();
        module.notificationGroupList.put(node.label, notiGrpObj);
        notiGrpObj.name = node.label;

        node.node_status = nodeSnmpv2.getStatus();
        notiGrpObj.status = node.status = module.getStatus(node.node_status);
        notiGrpObj.description = node.description = nodeSnmpv2.getDescription();
        notiGrpObj.reference = node.reference = nodeSnmpv2.getReference();
        int i = 0;
        int sizeNotfictn = nodeSnmpv2.notifications.size();
        notiGrpObj.notifications = new Vector(sizeNotfictn);
        String value = "";

        // notificationsNames is assigned only when there is at least one name. For example, a and
        // b give "a, b" after the trailing ", " is trimmed.
        if (sizeNotfictn > 0) {

            node.notificationsNames = "";
        }

        for (i = 0; i < sizeNotfictn; i++) {

            value = (String) nodeSnmpv2.notifications.elementAt(i);
            node.notificationsNames += value + ", ";
            notiGrpObj.notifications.addElement(value);
        }

        if (sizeNotfictn > 0) {
            node.notificationsNames = node.notificationsNames.substring(0,
                    (node.notificationsNames.length()) - 2);
        }

        node.commentObj = nodeSnmpv2.commentObj;
    }


    /**
     * reads reloaded MIB file; gets the SNMP v2 Notification Group objects
     * components
     *
     * @param dis    the inputStream corresponding to mib object
     * @param node   current mib Node
     * @param module Current mib module
     * @exception IOException is thrown in case of any I/O problem
     */
    void readNotificationGroupSyntax(DataInputStream dis, MibNode node,
                                     MibModule module) throws IOException {

        NotificationGroup notiGrpObj = new NotificationGroup();
        module.notificationGroupList.put(node.label, notiGrpObj);
        notiGrpObj.name = node.label;
        int i = 0;
        // The notification group's status is read as a raw int before the description and
        // reference strings.
        node.node_status = dis.readInt();
        // node.status holds the mapped value, and the NotificationGroup receives that same value.
        node.status = node.status = module.getStatus(node.node_status);
        notiGrpObj.status = node.status;
        node.description = module.readNextDesc();
        notiGrpObj.description = node.description;
        node.reference = module.readNextDesc();
        notiGrpObj.reference = node.reference;

        // This count is followed by that many UTF notification names.
        int sizeNotfictn = dis.readInt();
        String value = "";
        notiGrpObj.notifications = new Vector(sizeNotfictn);

        // An empty list leaves notificationsNames untouched. Otherwise the names are joined and
        // the last ", " is trimmed.
        if (sizeNotfictn > 0) {

            node.notificationsNames = "";
        }

        for (i = 0; i < sizeNotfictn; i++) {

            value = dis.readUTF();
            node.notificationsNames += value + ", ";
            notiGrpObj.notifications.addElement(value);
        }

        if (sizeNotfictn > 0) {

            node.notificationsNames = node.notificationsNames.substring(0,
                    (node.notificationsNames.length()) - 2);
        }

        // The notification-group comment block is seven strings, read in this order.
        node.commentObj = new CommentClass();
        node.commentObj.node = module.readNextDesc();
        node.commentObj.objType = module.readNextDesc();
        node.commentObj.objects = module.readNextDesc();
        node.commentObj.status = module.readNextDesc();
        node.commentObj.description = module.readNextDesc();
        node.commentObj.reference = module.readNextDesc();
        node.commentObj.commentStr = module.readNextDesc();
    }


    /**
     * reads MIB file (v2), the mibNode which is of NOTIFICATION_TYPE type
     *
     * @param nodeSnmpv2 the parsed notification-type syntax
     * @param node       the current mib node
     * @param module     Current mib module
     */
    void readNotificationTypeSyntax(SyntaxNotification nodeSnmpv2, MibNode node,
                                    MibModule module) {

        NotificationType notiTypeObj = new NotificationType();
        // The node itself goes into notificationList, and a separate NotificationType goes into
        // notificationTypeList, both keyed by label. A repeated label replaces earlier entries in
        // both maps.
        module.notificationList.put(node.label, node);
        module.notificationTypeList.put(node.label, notiTypeObj);
        notiTypeObj.name = node.label;
        node.node_status = nodeSnmpv2.getStatus();
        node.status = node.status = module.getStatus(node.node_status);
        notiTypeObj.status = node.status;
        node.description = nodeSnmpv2.getDescription();
        notiTypeObj.description = node.description;
        node.reference = nodeSnmpv2.getReference();
        notiTypeObj.reference = node.reference;

        int i, sizeObj = 0;
        sizeObj = nodeSnmpv2.objects.size();

        // With no objects, node.objects, node.objectNames and notiTypeObj.objects are not assigned
        // here.
        if (sizeObj != 0) {

            node.objects = new Vector<String>(sizeObj);
            notiTypeObj.objects = new Vector(sizeObj);
            StringBuffer names = new StringBuffer();

            for (i = 0; i < sizeObj; i++) {

                String value = (String) nodeSnmpv2.objects.elementAt(i);
                node.objects.addElement(value);
                notiTypeObj.objects.addElement(value);
                names.append(value + ", ");
            }

            if (sizeObj > 0) {

                node.objectNames = names.toString();
                node.objectNames = node.objectNames.substring(0,
                        (node.objectNames.length()) - 2);
            }
        }

        node.commentObj = nodeSnmpv2.commentObj;
    }


    /**
     * reads the reloaded MIB file; gets the SNMP v2 notification-type objects
     * components
     *
     * @param dis    the inputStream corresponding to mib object
     * @param node   the current mib node whose properties are set
     * @param module Current mib module
     * @exception IOException is thrown in case of any I/O problem
     */
    void readNotificationTypeSyntax(DataInputStream dis, MibNode node,
                                    MibModule module) throws IOException {

        NotificationType notiTypeObj = new NotificationType();
        module.notificationList.put(node.label, node);
        module.notificationTypeList.put(node.label, notiTypeObj);
        notiTypeObj.name = node.label;
        // The status is read as a raw int code and also stored mapped on the NotificationType.
        node.node_status = dis.readInt();
        notiTypeObj.status = node.status = module.getStatus(node.node_status);
        node.description = module.readNextDesc();
        notiTypeObj.description = node.description;

        node.reference = module.readNextDesc();
        notiTypeObj.reference = node.reference;

        int i, sizeObj = 0;
        // This count is followed by that many UTF object names.
        sizeObj = dis.readInt();

        // A zero or negative count reads no names and leaves the object fields unassigned.
        if (sizeObj > 0) {

            node.objects = new Vector<String>(sizeObj);
            notiTypeObj.objects = new Vector(sizeObj);
            StringBuffer tempString = new StringBuffer();

            for (i = 0; i < sizeObj; i++) {

                String value = dis.readUTF();
                node.objects.addElement(value);
                notiTypeObj.objects.addElement(value);
                tempString.append(value + ", ");
            }

            node.objectNames = tempString.toString();
            node.objectNames = node.objectNames.substring(0,
                    (node.objectNames.length()) - 2);
        }

        // The notification-type comment block is seven strings, in the same layout as a
        // notification group.
        node.commentObj = new CommentClass();
        node.commentObj.node = module.readNextDesc();
        node.commentObj.objType = module.readNextDesc();
        node.commentObj.objects = module.readNextDesc();
        node.commentObj.status = module.readNextDesc();
        node.commentObj.description = module.readNextDesc();
        node.commentObj.reference = module.readNextDesc();
        node.commentObj.commentStr = module.readNextDesc();
    }


    /**
     * reads the SNMP v2 object-identifier. Fetches the comments only.
     *
     * @param nodeSnmpv2 the parsed object-identifier syntax
     * @param node       the mibNode for which specific properties to be read are
     *                   set
     * @param module     Current mib module
     */
    void readOBIDComments(SyntaxOID nodeSnmpv2, MibNode node, MibModule module) {

        // Only the node text and the free comment are copied, so the parsed syntax must carry a
        // non-null commentObj.
        node.commentObj = new CommentClass();
        node.commentObj.node = nodeSnmpv2.commentObj.node;
        node.commentObj.commentStr = nodeSnmpv2.commentObj.commentStr;
    }


    /**
     * reads the SNMP v2 object-identifier. Fetches the comments only.
     *
     * @param dis    the inputStream corresponding to mib object
     * @param node   the mibNode for which specific properties to be read are set
     * @param module Current mib module
     * @exception IOException is thrown in case of any I/O problem
     */
    void readOBIDComments(DataInputStream dis, MibNode node, MibModule module)
            throws IOException {

        // An OBJECT IDENTIFIER node stores only two comment strings, the node text and the free
        // comment.
        node.commentObj = new CommentClass();
        node.commentObj.node = module.readNextDesc();
        node.commentObj.commentStr = module.readNextDesc();
    }


    /**
     * gets the SNMP v2 objectGroup objects components
     *
     * @param ocDetails  the parsed object-group syntax
     * @param node       MibNode for which specific properties are set
     * @param module     Current mib module
     */
    void readObjectGroupSyntax(SyntaxObjectGroup ocDetails, MibNode node,
                               MibModule module) {

        ObjectGroup objGrpObj = new ObjectGroup();
        // The group is registered under the node label before being filled. The map sees the
        // filled object through the same reference.
        module.objectGroupList.put(node.label, objGrpObj);
        objGrpObj.name = node.label;
        node.node_status = ocDetails.getStatus();
        // node.status holds the mapped value, and the ObjectGroup receives that same value.
        node.status = node.status = module.getStatus(node.node_status);
        objGrpObj.status = node.status;

        node.description = ocDetails.getDescription();
        objGrpObj.description = node.description;
        node.reference = ocDetails.getReference();
        objGrpObj.reference = node.reference;

        int i = 0;
        int sizeObj = ocDetails.objects.size();
        // An object group always gets fresh vectors, even when empty. objectNames is set only when
        // there is at least one object.
        node.objects = new Vector(sizeObj);
        objGrpObj.objects = new Vector(sizeObj);

        if (sizeObj > 0) {
            node.objectNames = "";
        }

        for (i = 0; i < sizeObj; i++) {

            node.objectNames += (ocDetails.objects.elementAt(i)) + ", ";

            node.objects.addElement(ocDetails.objects.elementAt(i));
            objGrpObj.objects.addElement(ocDetails.objects.elementAt(i));
        }

        if (sizeObj > 0) {
            node.objectNames = node.objectNames.substring(0,
                    (node.objectNames.length()) - 2);
        }

        node.commentObj = ocDetails.commentObj;
    }


    /**
     * reads the reloaded MIB file; gets the SNMP v2 objectGroup objects
     * components
     *
     * @param dis    the inputStream corresponding to mib object
     * @param node   MibNode for which specific properties are set
     * @param module Current mib module
     * @exception IOException is thrown in case of any I/O problem
     */
    void readObjectGroupSyntax(DataInputStream dis, MibNode node, MibModule module)
            throws IOException {

        // The group is registered by label before its fields are read. A duplicate label replaces
        // the earlier group.
        ObjectGroup objGrpObj = new ObjectGroup();
        module.objectGroupList.put(node.label, objGrpObj);
        objGrpObj.name = node.label;
        // The status int comes first, then description and reference, then the object count.
        node.node_status = dis.readInt();
        node.status = node.status = module.getStatus(node.node_status);
        objGrpObj.status = node.status;
        node.description = module.readNextDesc();
        objGrpObj.description = node.description;

        node.reference = module.readNextDesc();
        objGrpObj.reference = node.reference;

        int i = 0;
        // This count is followed by that many UTF names.
        int sizeObj = dis.readInt();
        node.objects = new Vector();
        objGrpObj.objects = new Vector();

        // objectNames is built as "a, b, " and cut to "a, b". With a count of zero it keeps its
        // previous value.
        if (sizeObj > 0) {
            node.objectNames = "";
        }

        String value = "";

        for (i = 0; i < sizeObj; i++) {

            value = dis.readUTF();
            node.objectNames += value + ", ";

            node.objects.addElement(value);
            objGrpObj.objects.addElement(value);
        }

        if (sizeObj > 0) {
            node.objectNames = node.objectNames.substring(0,
                    (node.objectNames.length()) - 2);
        }

        // The object-group comment block is seven strings, in the same layout as a notification
        // group.
        node.commentObj = new CommentClass();
        node.commentObj.node = module.readNextDesc();
        node.commentObj.objType = module.readNextDesc();
        node.commentObj.objects = module.readNextDesc();
        node.commentObj.status = module.readNextDesc();
        node.commentObj.description = module.readNextDesc();
        node.commentObj.reference = module.readNextDesc();
        node.commentObj.commentStr = module.readNextDesc();
    }


    /**
     * reads MIB OBJECT-IDENTITY macro.
     *
     * @param nodeSnmpv2 SyntaxObjectIdentity
     * @param node       MibNode
     * @param module     Current mib module
     */
    void readObjectIdentitySyntax(SyntaxObjectIdentity nodeSnmpv2, MibNode node,
                                  MibModule module) {

        // OBJECT-IDENTITY sets only status, description and reference. Access, syntax and index
        // fields are left as they are.
        node.node_status = nodeSnmpv2.getStatus();
        node.status = node.status = module.getStatus(node.node_status);
        node.description = nodeSnmpv2.getDescription();

        node.reference = nodeSnmpv2.getReference();

        node.commentObj = nodeSnmpv2.commentObj;
    }


    /**
     * reads reloaded MIB file; gets the MIB OBJECT-IDENTITY macro.
     *
     * @param dis    the inputStream corresponding to mib object
     * @param node   current mibNode whose properties are set
     * @param module Current mib module
     * @exception IOException is thrown in case of any I/O problem
     */
    void readObjectIdentitySyntax(DataInputStream dis, MibNode node,
                                  MibModule module) throws IOException {

        // The status int comes first, then description, reference and the six comment strings.
        node.node_status = dis.readInt();
        node.status = node.status = module.getStatus(node.node_status);
        node.description = module.readNextDesc();

        node.reference = module.readNextDesc();

        // The object-identity comment block is six strings, without an objects entry.
        node.commentObj = new CommentClass();
        node.commentObj.node = module.readNextDesc();
        node.commentObj.objType = module.readNextDesc();
        node.commentObj.status = module.readNextDesc();
        node.commentObj.description = module.readNextDesc();
        node.commentObj.reference = module.readNextDesc();
        node.commentObj.commentStr = module.readNextDesc();
    }


    /**
     * reads MIB OBJECT-TYPE macro, its SNMP v2 objects
     *
     * @param nodeSnmpv2 is of type SyntaxObjectType which is taken from
     *                   parser package
     * @param node       MibNode for which specific properties are set
     * @param module     Current mib module
     */
    void readObjectTypeSyntax(SyntaxObjectType nodeSnmpv2, MibNode node,
                              MibModule module) {

        node.node_status = nodeSnmpv2.getStatus();
        module.debugPrint("Reading OBJECT_TYPE");
        node.status = module.getStatus(node.node_status);
        module.debugPrint("Node status " + node.getStatus());

        // The raw access code is kept next to its mapped value, the same as for status.
        node.node_access = nodeSnmpv2.getAccess();
        node.access = module.getAccess(node.node_access);
        module.debugPrint("Node access " + node.getNodeAccessStr());

        node.description = nodeSnmpv2.getDescription();
        module.debugPrint("Description " + node.description);

        node.reference = nodeSnmpv2.getReference();
        module.debugPrint("Reference " + node.reference);

        node.units = nodeSnmpv2.getUnits();
        module.debugPrint("Units " + node.units);

        node.defval = nodeSnmpv2.getDefVal();
        module.debugPrint("Defval " + node.defval);

        // A SEQUENCE marks a table node. Only when it is absent does the index or leaf branch run.
        boolean hasSequence = (nodeSnmpv2.getSequence() != null);
        module.debugPrint("sequence ? " + hasSequence);

        if (hasSequence) {

            node.tableSequence = nodeSnmpv2.getSequence();

            // The named SEQUENCE must already be in seqList, or getElements throws
            // NullPointerException on the null lookup result.
            Sequence seq = (Sequence) module.seqList.get(node.tableSequence);
            node.tableItems = seq.getElements();
        } else {

            boolean is_indexed = (nodeSnmpv2.getIndices().size() > 0);
            module.debugPrint("Is it indexed ? " + is_indexed);

            if (is_indexed) {

                // The row name comes from the parent's tableSequence. That field is set only once
                // the parent table node has been read with a sequence, so a parent read later or
                // without a sequence leaves rowName null.
                if (node.parent != null) {
                    node.rowName = node.parent.tableSequence;
                }

                boolean is_augmented = (nodeSnmpv2.augments != null);

                if (is_augmented) {

                    // The augmented row is resolved by name through setAugment. If it cannot be
                    // found, the index names stay unchanged.
                    String s = (nodeSnmpv2.augments.getName());
                    node.isAugments = is_augmented;
                    node.setAugment(s, module);

                    // An augmenting row shares the index Vector of the row it augments by
                    // reference; it is not copied. If the augmented node cannot be resolved,
                    // indexNames keeps whatever value it had.
                    MibNode augmentsCpy = node.getAugments();

                    if (augmentsCpy != null) {
                        node.indexNames = augmentsCpy.indexNames;
                    }
                } else {

                    // For a row without AUGMENTS, the implied flag and name are copied from the
                    // parsed syntax before its index names are appended.
                    boolean is_implied = nodeSnmpv2.isImplied();
                    node.isImplied = is_implied;
                    node.impliedNode = nodeSnmpv2.getImpliedNode();

                    int no_of_comps = nodeSnmpv2.getIndices().size();

                    // Index names are appended to an existing Vector instead of replacing it, so
                    // names already present stay in front of these.
                    if (node.indexNames == null) {
                        node.indexNames = new Vector();
                    }

                    for (int i = 0; i < no_of_comps; i++) {
                        node.indexNames.addElement(nodeSnmpv2.getIndices()
                                .elementAt(i));
                    }
                }
            } else {

                // Only plain leaf objects get a LeafSyntax. Table nodes with a sequence and
                // indexed rows leave node.syntax unchanged.
                node.syntax = new LeafSyntax().readType(nodeSnmpv2.getSyntax(),
                        node, module);
            }
        }

        node.commentObj = nodeSnmpv2.commentObj;
    }


    /**
     * reads reloaded MIB file; gets the MIB OBJECT-TYPE macro, its SNMP v2
     * objects
     *
     * @param dis    the inputStream which has the SyntaxObjectType in the mib
     * @param node   MibNode for which specific properties are set
     * @param module Current mib module
     * @exception IOException is thrown in case of any I/O problem
     */
    void readObjectTypeSyntax(DataInputStream dis, MibNode node, MibModule module)
            throws IOException {

        node.node_status = dis.readInt();
        module.debugPrint("Reading OBJECT_TYPE");
        node.status = module.getStatus(node.node_status);
        module.debugPrint("Node status " + node.getStatus());

        // node_access keeps the raw code, while access holds the value mapped by getAccess.
        node.node_access = dis.readInt();

        node.access = module.getAccess(node.node_access);
        module.debugPrint("Node access " + node.getNodeAccessStr());

        node.description = module.readNextDesc();
        module.debugPrint("Description " + node.description);

        node.reference = module.readNextDesc();
        module.debugPrint("Reference " + node.reference);

        // Units and defval use readUTF, while description and reference go through
        // module.readNextDesc. The writer must use the matching form for each field, or the stream
        // loses alignment.
        node.units = dis.readUTF();
        module.debugPrint("Units " + node.units);

        node.defval = dis.readUTF();
        module.debugPrint("Defval " + node.defval);

        // The order here is fixed: sequence flag, then indexed flag, then augments flag. Each
        // later flag exists in the stream only on its branch.
        boolean hasSequence = dis.readBoolean();
        module.debugPrint("sequence ? " + hasSequence);

        if (hasSequence) {

            node.tableSequence = dis.readUTF();

            // seqList must already hold this SEQUENCE name. Otherwise get returns null and
            // getElements throws NullPointerException, so sequences have to be registered before
            // table nodes are read from the stream.
            Sequence seq = (Sequence) module.seqList.get(node.tableSequence);
            node.tableItems = seq.getElements();
        } else {

            // The indexed flag is present only when the node has no sequence.
            boolean is_indexed = dis.readBoolean();
            module.debugPrint("Is it indexed ? " + is_indexed);

            if (is_indexed) {

                // The same parent-first order applies here. rowName stays null unless the parent
                // table node already carries its sequence name.
                if (node.parent != null) {
                    node.rowName = node.parent.tableSequence;
                }

                // The augments flag is read only for indexed rows.
                boolean is_augmented = dis.readBoolean();

                if (is_augmented) {

                    // The augmented row's name is resolved by setAugment against the module. It is
                    // read only when the augments flag is true.
                    String s = dis.readUTF();
                    node.isAugments = is_augmented;
                    node.setAugment(s, module);

                    MibNode augmentsCpy = node.getAugments();

                    if (augmentsCpy != null) {
                        node.indexNames = augmentsCpy.indexNames;
                    }
                } else {

                    boolean is_implied = dis.readBoolean();
                    node.isImplied = is_implied;

                    // The implied index name is present in the stream only when the flag is true,
                    // so the flag must be read first. The writer must follow the same rule. The
                    // parser path copies getImpliedNode whether or not the index is implied.
                    if (is_implied) {
                        node.impliedNode = dis.readUTF();
                    }

                    // The index count is read after the implied flag and any implied name.
                    int no_of_comps = dis.readInt();

                    if (node.indexNames == null) {
                        node.indexNames = new Vector();
                    }

                    for (int i = 0; i < no_of_comps; i++) {
                        // This appends to an existing Vector, so earlier names are kept ahead of
                        // these.
                        node.indexNames.addElement(dis.readUTF());
                    }
                }
            } else {
                node.syntax = new LeafSyntax().readType(dis, node, module);
            }
        }

        // The comment block is a fixed run of ten strings in exactly this order. If a field is
        // added or moved here, the place that writes the compiled file must change the same way,
        // or every node read after this one goes out of step.
        node.commentObj = new CommentClass();
        node.commentObj.node = module.readNextDesc();
        node.commentObj.objType = module.readNextDesc();
        node.commentObj.syntax = module.readNextDesc();
        node.commentObj.units = module.readNextDesc();
        node.commentObj.access = module.readNextDesc();
        node.commentObj.status = module.readNextDesc();
        node.commentObj.description = module.readNextDesc();
        node.commentObj.reference = module.readNextDesc();
        node.commentObj.defval = module.readNextDesc();
        node.commentObj.commentStr = module.readNextDesc();
    }
}
