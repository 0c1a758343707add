/*
 * Builds HTML fragments and JSON structures about network printers, reading printers, supply
 * levels, page counters, alerts, properties and IP ranges through one injected JdbcTemplate. Most
 * read methods pass a lambda to JdbcTemplate.query and collect output in an AtomicReference,
 * StringBuilder or JSON container declared outside it, because a lambda may only capture
 * effectively final locals. Several queries shift stored timestamps by the number of hours held in
 * the properties row named timeZone. Some methods nest queries: getDevListHtml calls
 * getStatusDevice and getSupDevHtml for each device, and getSupReportsAllDev reaches
 * getRepForSuppUnit through getSupReportsInDev, so one call can run many queries.
 */
package ru.gartabex.ep.web.srv;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.PostConstruct;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean through component scanning, so the container supplies the
 * JdbcTemplate through the single constructor.
 */
@Component
public class JdbcSqlInit {
    private static final Logger log = LoggerFactory.getLogger(JdbcSqlInit.class);
    private final JdbcTemplate jdbcTemplate;
    /**
     * Filled once by conInit after construction; the query methods here all go through
     * jdbcTemplate rather than this connection.
     */
    Connection con;
    Map<String, String> config;
    boolean iscon;

    public JdbcSqlInit(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Runs once after injection; a SQLException while opening the connection is rethrown
     * unchecked, so bean creation fails instead of leaving con null.
     */
    @PostConstruct
    public void conInit(){
        try {
            con= jdbcTemplate.getDataSource().getConnection();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Returns one div per printer that is not marked deleted, with state 1 rows first because of
     * the descending ORDER BY.
     */
    public String getDevListHtml() {
        AtomicReference<String> jwr = new AtomicReference<>("");
// timeST and timeBr add the timeZone property, in hours, to date_last and date_born; the vendor
// code is joined to iana to get its name as vn.
jdbcTemplate.query("SELECT printers.*, INET_NTOA(printers.ip) as ipS, iana.vendor as vn, " +
        "TIMESTAMPADD(HOUR, " +
        "(select prop_value from properties where parameter='timeZone' ), printers.date_last) as timeST, " +
        "TIMESTAMPADD(HOUR, " +
        "(select prop_value from properties where parameter='timeZone' ), printers.date_born) as timeBr FROM printers " +
        "INNER JOIN iana ON iana.id=printers.vendor WHERE printers.deleted!=1 or printers.deleted is null " +
        " ORDER BY printers.state DESC", (rs) -> {
                // The lambda returns a value, so it acts as a ResultSetExtractor: the cursor
                // starts before the first row and the loop must call rs.next itself.
                while (rs.next()) {
                    int idDev = rs.getInt("id");
                    jwr.set(jwr.get() + "<div id='dev_" + idDev + "' class='elem");
                    String stateDev = "";
                    // State 1 gives the div the class "on" and a status icon from getStatusDevice,
                    // which runs another query for this device; any other state gives "off" and
                    // the offline image without a query.
                    if (rs.getInt("state") == 1) {
                        jwr.set(jwr.get() + " on");
                        stateDev = getStatusDevice(idDev);
                    } else {
                        jwr.set(jwr.get() + " off");
                        stateDev = "<img src='images/down.png' title='Offline' class='status'>";
                    }
                    jwr.set(jwr.get() + "'><table class='elemTable'><tr><td valign=top><img src='images/device.jpg' class='device on'>" + stateDev + "</td><td><table " +
                            "class='elemTableData'><tr><td class='name'><div class='nameCut' title='" + escapeHtml(rs.getString("name")) + "'>" +
                            escapeHtml(rs.getString("name")) + "</div></td></tr><tr><td>" + escapeHtml(rs.getString("sn")) + "</td></tr>" +
                            "<tr><td>" + escapeHtml(rs.getString("counter")) + "</td></tr>" +
                            "<tr><td>" + escapeHtml(rs.getString("ipS")) + "</td></tr><tr><td style='text-transform:uppercase; " +
                            "font-family: Courier;' >" + escapeHtml(rs.getString("macAddress")) + "</td></tr></table>" +
                            "</td><tr></table>");
                    // Appends the latest supply levels from getSupDevHtml inside the same device
                    // div, so each listed printer costs two more queries when online and one when
                    // offline.
                    jwr.set(jwr.get() + getSupDevHtml(idDev) + "</div>");
                }
                return null;
            });
return jwr.get();
    }

    /**
     * Returns a JSON object keyed by printer id, each value an array of 20 fields whose positions
     * are set by the order of the add calls below; deleted printers are excluded as in
     * getDevListHtml.
     */
    public JSONObject getDevListArr(){
        JSONObject jwr=new JSONObject();
        jdbcTemplate.query("SELECT printers.*, INET_NTOA(printers.ip) as ipS, iana.vendor as vn, "+
                "TIMESTAMPADD(HOUR, "+
                " (select prop_value from properties where parameter='timeZone' ), printers.date_last) as timeST, "+
                "TIMESTAMPADD(HOUR, "+
                "(select prop_value from properties where parameter='timeZone' ), printers.date_born) as timeBr FROM printers "+
                "INNER JOIN iana ON iana.id=printers.vendor WHERE printers.deleted !=1 or printers.deleted is null", (rs) -> {
                    while (rs.next()) {
                       JSONArray line = new JSONArray();
                       line.add(rs.getString("id"));
                        line.add(rs.getString("macAddress"));
                        line.add(rs.getString("vendor"));
                        line.add(rs.getString("name"));
                        // sn is trimmed before it is stored, unlike the other string fields.
                        line.add(rs.getString("sn").trim());
                        line.add(rs.getString("ipS"));
                        line.add(rs.getString("9100"));
                        line.add(rs.getString("515"));
                        line.add(rs.getString("631"));
                        line.add(rs.getString("snmp"));
                        line.add(rs.getString("CommunityName"));
                        line.add(rs.getString("timeBr"));
                        line.add(rs.getString("timeST"));
                        line.add(rs.getString("state"));
                        line.add(rs.getString("deleted"));
                        line.add(rs.getString("printTech"));
                        line.add(rs.getString("format"));
                        line.add(rs.getString("color"));
                        line.add(rs.getString("counter"));
                        line.add(rs.getString("vn"));
                       // Ids are primary keys, so each id string yields one entry; a repeated key
                       // would replace the earlier array.
                       jwr.put(rs.getString("id"),line);
                    }
                    return null;
                }
        );
return jwr;
    }

    /**
     * Renders an editable table of every property that has a non-empty description, using the
     * parameter name as the input element id.
     */
    public String aGetProp(){
AtomicReference<String> jwl= new AtomicReference<> ("<div id='out'><table border=0 cellspacing=0 cellpadding=0>" +
        "\t\t\t<tr><td></td><td></td></tr>");
        jdbcTemplate.query("SELECT properties.* FROM properties where description!=''", (rs) -> {
            while (rs.next()) {
                // AtomicReference.toString returns the text of its current value, so concatenating
                // jwl itself appends to the accumulated string.
                jwl.set(jwl + "<tr><td style='border-bottom:1px #aaa dotted;'>" + rs.getString("description") + "</td>" +
                        "<td style='border-bottom:1px #aaa dotted;'><input class='ips1' type='text' id='" + escapeHtml(rs.getString("parameter")) + "'" +
                        " value='" + escapeHtml(rs.getString("prop_value")) + "' class='im' ></td></tr>");
            }
            return null;
        });
                jwl.set(jwl + "</table></div>");
    return jwl.get();
    }

    /**
     * Reads one property as an int; when no row matches, the AtomicInteger keeps its initial 0 and
     * that is returned.
     */
    public int getParam(String pramName){
        AtomicInteger statParam= new AtomicInteger();
        jdbcTemplate.query("SELECT prop_value FROM properties WHERE parameter = ? ",
                rs -> {
                   if (rs.next())  statParam.set(rs.getInt("prop_value"));
                    return null;
                },pramName);
        return statParam.get();
    }

    /**
     * Returns ip, name, sn and mac for one printer; an unknown id gives an empty map rather than
     * null.
     */
    public Map getParamForDevInfo(int idDev){
        Map<String, String> listDevInfo = new HashMap<>();
        jdbcTemplate.query("SELECT macAddress, sn, name, inet_ntoa(ip) as ips FROM printers WHERE id= ?",
                rs -> {
            if(rs.next()){
                listDevInfo.put("ip", rs.getString("ips"));
                listDevInfo.put("name", rs.getString("name"));
                listDevInfo.put("sn", rs.getString("sn"));
                listDevInfo.put("mac", rs.getString("macAddress"));
            }
            return null;
        }, idDev );
        return listDevInfo;
    }

    /**
     * Maps idInGroup to description for one code group; the column name group is double-quoted
     * because it is an SQL keyword.
     */
    public Map getCodeDescr(String nameGroup){
        Map<String, String> listDescr= new HashMap<>();
        jdbcTemplate.query("SELECT * FROM codDesc WHERE \"group\" = ?",
                rs -> {
            while (rs.next()) {

                listDescr.put(rs.getString("idInGroup"), rs.getString("description"));
            }
            return null;
        }, nameGroup);
return listDescr;
    }
    /**
     * Concatenates one supply report per distinct type and color pair that the device has ever
     * logged.
     */
    public String getSupReportsInDev(int idDev){
        List<String[]> listSupInDev = getSupInDev(idDev);
        String forRet="";
        for(int i=0; i<listSupInDev.size(); i++){
forRet+=    getRepForSuppUnit(idDev, listSupInDev.get(i));
        }
        return forRet;
    }
    /**
     * Each element is a two-item array of type then color, one per group produced by the GROUP BY.
     */
    private List getSupInDev(int idDev){
        List <String[]> listSupInDev= new ArrayList<String[]>(){};
        jdbcTemplate.query("SELECT type, color FROM suppliesLog WHERE devID= ? "+
                        "GROUP BY suppliesLog.type, suppliesLog.color", rs -> {
            while (rs.next()){
                String[] typCol= new String[] {rs.getString("type"), rs.getString("color")};
                listSupInDev.add(typCol);
            }
            return null;
        }, idDev);
        return listSupInDev;
    }

    /**
     * Reports how much of one supply was used, by summing drops between consecutive logged
     * readings and treating rises as replacements.
     */
    private String getRepForSuppUnit(int idDev, String[] typCol){
        // Loaded on every call so the numeric type code in typCol[0] can be shown by its
        // description.
        Map supTypeRef= getCodeDescr("PrtMarkerSuppliesType");
        AtomicReference<Double> prev= new AtomicReference<>(0.0);
        AtomicReference <Double> all=new AtomicReference<>(0.0);
        AtomicReference <String> forRet=new AtomicReference<>("");
        AtomicReference <String>lineChanget=new AtomicReference<>("");
        AtomicReference <String> oldSn=new AtomicReference<>("");
        jdbcTemplate.query("SELECT  val, timeInsert, snSupp FROM suppliesLog "+
                        "where timeInsert>'2016-04-24' AND devID= ? and type= ? and color= ? order by id  ",
                rs -> {
                    // The first row only sets the starting value and serial number; it is not
                    // itself counted, and with no rows nothing is added.
                    if(rs.next()){
                        prev.set(rs.getDouble("val"));
                        oldSn.set(rs.getString("snSupp"));
                    }
                    String dateFirstData="";
                    boolean dateSet=false;
                    boolean first=true;
                    while (rs.next()){
                        if(!dateSet){
                            // dateFirstData holds the time of the first compared row, which is the
                            // second row returned, and is printed as the start of the period.
                            dateFirstData=rs.getString("timeInsert");
                            dateSet=true;
                        }
                        double raz=0;
                        String valString=rs.getString("val");
                        // Values may be stored with a decimal comma, which is turned into a dot so
                        // Double.parseDouble accepts it.
                        if(valString.contains(",")){
                            valString=valString.replace(",",".");
                        }
                        double val=Double.parseDouble(valString);
                        // A drop or an unchanged value adds prev minus val to the total; for
                        // readings 80, 60, 90, 70, the steps add 20, then 0 for the rise, then 20,
                        // giving 40.
                        if(prev.get()>=val){
                            raz=prev.get()-val;
                        } else {
                            // A rise means the supply was replaced: a header row is added once,
                            // then one row per replacement showing the old and new percentage.
                            if(first){
                                lineChanget.set("<tr class='changeS'><td colspan='3'>Замены</td></tr>");
                                first=false;
                            }
                            lineChanget.set(lineChanget + "<tr class='changeRow'><td></td><td>"+
                                    escapeHtml(rs.getString("timeInsert"))+"</td><td>"+prev+"% -> "+val +"% ");
                            // The serial change is shown when either the old or the new serial is
                            // non-empty.
                            if(!oldSn.get().isEmpty() || !rs.getString("snSupp").equals("")){
                                lineChanget.set(lineChanget+ " ("+escapeHtml(oldSn.get())+"-->>"+escapeHtml(rs.getString("snSupp"))+")");
                                }
                            lineChanget.set(lineChanget + "</td></tr>");
                            raz=0;
                          }
                        all.set(all.get()+raz);
                        prev.set(val);
                        oldSn.set(rs.getString("snSupp"));
                   }
                    // Only supplies with some counted use produce output; the percentage total is
                    // divided by 100 to give units, so 40 becomes 0.4.
                    if(all.get()!=0){
                    forRet.set(forRet +"<tr class='supUnit'><td><b>" + supTypeRef.get(typCol[0])+ "<b></td><td>"+ escapeHtml(typCol[1])+
                            "</td><td> Использовано  "+all.get()/100+ " ед. (За переиод с "+dateFirstData+")</td>" +
                            "</tr>" + lineChanget);
                    }
                    return null;
                },idDev, typCol[0], typCol[1]);
            return forRet.get();
    }

    /**
     * Lists every printer row, with no deleted filter, as its name followed by its supply reports,
     * running the per-device queries inside this result loop.
     */
    public String getSupReportsAllDev(){
        AtomicReference<String> forRet= new AtomicReference<>("");
         jdbcTemplate.query("SELECT id, name FROM printers", rs -> {
                while (rs.next()){
                    forRet.set(forRet + escapeHtml(rs.getString("name")) + "<br>");
                    forRet.set(forRet + getSupReportsInDev(rs.getInt("id")));
                }
                return null;
            });
    return forRet.get();
    }
    /**
     * Returns every non-negative reading for one device, type and color, keyed by a running index
     * 0, 1, 2 in time order; the CAST with REPLACE lets comma-decimal values pass the filter.
     */
    public JSONObject getSup(int idDev, int type, String color){
       JSONObject container=new JSONObject();
       AtomicInteger ind=new AtomicInteger();
            jdbcTemplate.query("SELECT timeInsert, val FROM suppliesLog WHERE devId= ? and color= ? and type= ? and CAST(REPLACE(val, ',', '.') AS DOUBLE PRECISION) >=0 "
                    + " ORDER BY timeInsert", rs -> {
                        // This lambda returns nothing, so it is a RowCallbackHandler: the cursor
                        // is already on the first row, the loop walks all remaining rows in the
                        // first call, and the next outer rs.next finds the end; with no rows it
                        // never runs.
                        for (boolean more = true; more; more = rs.next()){
                            JSONArray item=new JSONArray();
                            item.add(rs.getTimestamp("timeInsert").toString());
                            item.add(rs.getString("val"));
                            container.put(ind.get(), item);
                            ind.getAndIncrement();
                        }
            }, idDev, color, String.valueOf(type));
            return container;
    }

    /**
     * Returns the readings strictly between dateBegin and dateEnd as pairs of time shifted by the
     * timeZone hours and value read as a float.
     */
    public JSONArray getSup(int idDev, int type, String color, String dateBegin, String dateEnd){
        JSONArray container=new JSONArray();
            jdbcTemplate.query("SELECT timeInsert, TIMESTAMPADD(HOUR, " +
                    "(select prop_value from properties where parameter='timeZone' ), timeInsert) as timeST, val " +
                    "FROM suppliesLog WHERE devId= ? and color= ? and type= ? and val>=0 and timeInsert > ? and " +
                    "timeInsert < ? ORDER BY timeInsert", rs -> {
                        for (boolean more = true; more; more = rs.next()){
                            JSONArray item=new JSONArray();
                            item.add(rs.getString("timeST"));
                            item.add(rs.getFloat("val"));
                            container.add(item);
                        }
                    }, idDev, color, type, dateBegin, dateEnd);
        return container;
    }
    /**
     * Only datetype 1, readings after the date, and datetype 2, readings before it, put a
     * comparison before the placeholder.
     */
    public JSONArray getSup(int idDev, int type, String color, String date, int datetype){
        String query="";

        if(datetype==1){query="`timeInsert`>";}
        if(datetype==2){query="`timeInsert`<";}
        JSONArray container=new JSONArray();
       jdbcTemplate.query("SELECT timeInsert, TIMESTAMPADD(HOUR, " +
        "(select prop_value from properties where parameter='timeZone' ), timeInsert) as timeST, val "+
        "FROM `suppliesLog` WHERE devId= ? and color= ? and type= ? and val>=0 and "+query+" ?  ORDER BY timeInsert", rs -> {
                    for (boolean more = true; more; more = rs.next()){
                        JSONArray item=new JSONArray();
                        item.add(rs.getString("timeST"));
                        item.add(rs.getFloat("val"));
                        container.add(item);
                    }
                }, idDev, color, type, date);
        return container;
    }
    /**
     * Lists the supply type, color and type name pairs logged for a device, leaving out types 1, 4
     * and 10, as a JSON object keyed by index.
     */
    public JSONObject getSupUnit(int idDev){
        JSONArray container=new JSONArray();
JSONObject jo= new JSONObject();
AtomicInteger ind=new AtomicInteger(0);
       // The LEFT JOIN keeps logged types that have no supplies_type row, whose nameRus is then
       // null.
       jdbcTemplate.query("SELECT supplieslog.type as type, supplieslog.color as color "+
                ", supplies_type.nameRus as nameRus FROM supplieslog LEFT JOIN  supplies_type ON CAST(supplieslog.type AS INTEGER) "+
                "= supplies_type.id "+ "WHERE devId = ? AND CAST(suppliesLog.type AS INTEGER) not in (4, 10, 1) "+
                "GROUP BY \"type\", color, supplies_type.namerus", rs -> {
                    while (rs.next()) { JSONArray item=new JSONArray(); item.add(rs.getString("type"));
                        item.add(rs.getString("color")); item.add(rs.getString("nameRus")); container.add(item); jo.put(ind.get(), item); ind.getAndIncrement(); } return null; },
                idDev);
        return jo;
    }

    /**
     * Returns every counter reading for a device as time and value pairs in time order.
     */
    public JSONArray getCounterLog(int idDev){
        JSONArray container=new JSONArray();
        jdbcTemplate.query("SELECT counterLog.*, timeSetValue "+ "FROM counterLog WHERE idDev = ? ORDER BY timeSetValue", rs -> {
                    while (rs.next()){
                        JSONArray item=new JSONArray();
                        item.add(rs.getString("timeSetValue"));
                        item.add(rs.getInt("counterValue"));
                        container.add(item);
                    }
                    return null;
                }, idDev);
        return container;
    }

    /**
     * Same pairs as the single-argument form, limited to readings strictly between the two bounds.
     */
    public JSONArray getCounterLog(int idDev, String dateBegin, String dateEnd){
        JSONArray container=new JSONArray();
                            jdbcTemplate.query("SELECT * FROM counterLog WHERE idDev = ? and timeSetValue> ? and " +
                    "timeSetValue< ? ORDER BY timeSetValue", rs -> {
                        for (boolean more = true; more; more = rs.next()){
                            JSONArray item=new JSONArray();
                            item.add(rs.getString("timeSetValue"));
                            item.add(rs.getInt("counterValue"));
                            container.add(item);
                        }
                    }, idDev, dateBegin, dateEnd);
        return container;
    }

    /**
     * dateType 1 keeps readings after the date and 2 keeps readings before it; only these two
     * values add a comparison.
     */
    public JSONArray getCounterLog(int idDev, String date, int dateType){
        String partOfQuery = "";
        if (dateType == 1){partOfQuery = "and timeSetValue>";}
        if (dateType == 2){partOfQuery = "and timeSetValue<";}
        JSONArray container=new JSONArray();
        jdbcTemplate.query("SELECT counterLog.*, timeSetValue FROM counterLog WHERE idDev = ? " +partOfQuery+
                "?" +
                "ORDER BY timeSetValue ", rs -> {
            for (boolean more = true; more; more = rs.next()){
                JSONArray item=new JSONArray();
                item.add(rs.getString("timeSetValue"));
                item.add(rs.getInt("counterValue"));
                container.add(item);
            }
        }, idDev, date);
        return container;
    }

    /**
     * Renders each stored IP range as a line whose del_ and range_ span ids carry the row id.
     */
    public String getListNetDiap(){
        StringBuilder forRet = new StringBuilder();
        jdbcTemplate.query("SELECT * FROM ips", rs -> {
            while (rs.next()){
                forRet.append("<div class='line'>"+
                        "<span id='del_"+escapeHtml(rs.getString("id"))+"' class='del'>x</span>"+
                        "&nbsp;&nbsp;<span id='range_"+escapeHtml(rs.getString("id"))+"' class='range'>"+escapeHtml(rs.getString("ip_from")) +
                        "-"+escapeHtml(rs.getString("ip_to"))+"</span></div>");
            }
            return null;
        });
        return forRet.toString();
    }
    public void addNetDiap(String ipFrom, String ipTo){
        // Uses the INSERT ... SET form, binding both ends of the range as given.
        jdbcTemplate.update( "INSERT INTO ips SET ip_from = ?, ip_to = ?", ipFrom, ipTo);
    }

    public void delNetDiap(int idDiap){
        jdbcTemplate.update("DELETE FROM ips WHERE id = ?", idDiap);
    }

    /**
     * When no row has this parameter name the update changes nothing; no row is created.
     */
    public void setParam(String parameter, String value){
        jdbcTemplate.update("UPDATE properties SET prop_value = ? WHERE parameter = ?", value, parameter);
    }
    /**
     * Returns alerts for a device between two yyyy-MM-dd dates as 14-field arrays; a non-numeric
     * devId or a badly formatted date throws before the query runs.
     */
    public JSONArray getAlert(String devId, String dateBegine, String dateEnd){
        // Bind order is devId, end, begin, matching the less-than then greater-than order in the
        // WHERE clause.
        String query = "SELECT * FROM alertLog WHERE devId = ? AND TimeInsert < ?  AND TimeInsert > ? ";
        JSONArray arr = new JSONArray();
        jdbcTemplate.query(query, rs -> {
            for (boolean more = true; more; more = rs.next()){
                JSONArray row = new JSONArray();
                row.add(rs.getTimestamp("TimeInsert"));
                row.add(rs.getInt("id"));
                row.add(rs.getInt("hrDeviceIndex"));
                row.add(rs.getString("prtAlertIndex"));
                row.add(rs.getString("prtAlertSeverityLevel"));
                row.add(rs.getString("prtAlertTrainingLevel"));
                row.add(rs.getString("prtAlertGroup"));
                row.add(rs.getString("prtAlertGroupIndex"));
                row.add(rs.getString("prtAlertLocation"));
                row.add(rs.getString("prtAlertCode"));
                row.add(rs.getString("prtAlertDescription"));
                row.add(rs.getString("prtAlertTime"));
                row.add(rs.getTimestamp("alertEnd"));
                row.add(rs.getInt("life"));

                arr.add(row);
            }
        },  Integer.parseInt(devId), Timestamp.valueOf(LocalDateTime.parse(dateEnd  + " 23:59:59", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))),
    Timestamp.valueOf(LocalDateTime.parse(dateBegine  + " 00:00:01", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));

        return arr;
    }

    /**
     * For each supply reading of a device, finds the latest counter reading taken before it,
     * pairing supply level with page count.
     */
    String getFullReport(int idDev){
        AtomicReference<String> forRet= new AtomicReference<>("<table>");

        jdbcTemplate.query("SELECT * FROM suppliesLog WHERE Devid= ?", rs1 -> {
                    while (rs1.next()){
                        // Runs one counter query per supply row; the supply row's time is written
                        // into the SQL text, and rows with no earlier counter reading add nothing.
                        jdbcTemplate.query("SELECT counterValue, timeSetValue FROM counterLog WHERE idDev= ? " +
                                        "and timeSetValue <'"+rs1.getString("timeInsert")+"' ORDER BY timeSetValue DESC LIMIT 1",
                                 rs2 -> {
                                    if (rs2.next()){
                                        forRet.set(forRet + "<tr><td>"+escapeHtml(rs1.getString("description"))+"</td>" +
                                                "<td>"+escapeHtml(rs1.getString("val"))+"</td><td>"+escapeHtml(rs1.getString("timeInsert"))+"</td>" +
                                                "<td>"+escapeHtml(rs2.getString("counterValue"))+"</td><td>"+
                                                escapeHtml(rs2.getString("timeSetValue"))+"</td></tr>");
                                    }
                                    return null;
                                }, idDev);
                    }
                    return null;
            }, idDev);
    return forRet+"</table>";
    }

    /**
     * Summarises page counts per device over a period: st is the lowest counter, fn the highest,
     * and re their difference, so counters from 1200 to 1500 give 300.
     */
    public String getCounterReport(String dateBegine, String dateEnd) {
        // The heading shows only the part of each bound before the first space, dropping any time
        // part.
        AtomicReference<String> forRet=new AtomicReference<>(
                "<table class='kumulative'><thead><font size='+1'><b>Сводный отчет с "
                        +escapeHtml(dateBegine.split(" ")[0])+" по " + escapeHtml(dateEnd.split(" ")[0])+"</b></font></thead>");
        // The inner join drops devices with no counter readings in the range, and rows are ordered
        // by pages used, largest first.
        jdbcTemplate.query("SELECT printers.id as devId, printers.name as devName, INET_NTOA(printers.ip) as devIp, " +
                "zap1.re, zap1.st, zap1.fn FROM printers " +
                "INNER JOIN (" +
                "SELECT idDev, MAX(counterValue) as fn, MIN(counterValue) as st, (MAX(counterValue)-MIN(counterValue)) as " +
                "re FROM counterLog " +
                "WHERE timeSetValue > ? and timeSetValue < ? GROUP BY idDev " +
                ") zap1 ON zap1.idDEv = printers.id ORDER BY re DESC", rs1 -> {
                    while (rs1.next()){
                        forRet.set(forRet + "<tr><td>"+escapeHtml(rs1.getString("devId"))+"</td><td align='right'>"+escapeHtml(rs1.getString("devIp"))+"</td>" +
                                "<td>"+escapeHtml(rs1.getString("devName"))+
                                "</td><td>"+rs1.getString("st")+"</td><td>"+rs1.getString("fn")+
                                "</td><td align='right'>"+rs1.getString("re")
                                +"</td></tr>");
                    }
                    return null;
                }, dateBegine, dateEnd);
        return forRet+"</table>";
    }

    /**
     * Renders the newest reading of each type 3, 5 and 6 supply color as a progress bar, mapping
     * colors to display names and CSS classes.
     */
    private String getSupDevHtml(int idDev){
        Map colorListRus= new HashMap();
        colorListRus.put("magenta", "Пурпурный");    colorListRus.put("yellow", "Желтый");
        colorListRus.put("cyan", "Голубой");         colorListRus.put("clear", "Лак");
        colorListRus.put("black", "Черный");         colorListRus.put("white", "Белый");
        Map colorListClass= new HashMap();
        colorListClass.put("magenta", "tonerMagenta");    colorListClass.put("yellow", "tonerYellow");
        colorListClass.put("cyan", "tonerCyan");         colorListClass.put("clear", "tonerClear");
        colorListClass.put("black", "tonerBlack");         colorListClass.put("white", "tonerWhite");
        AtomicReference<String> tb= new AtomicReference<>("<table class='elemTable'>");
        // The subquery picks the highest id per type and color, and the right join fetches that
        // row, giving one latest reading per pair.
        jdbcTemplate.query("SELECT suppliesLog.id, suppliesLog.type, suppliesLog.color, suppliesLog.val FROM " +
                        "suppliesLog " +
                        "RIGHT JOIN (SELECT max(suppliesLog.id) as id FROM suppliesLog " +
                        "WHERE suppliesLog.devId = ? AND suppliesLog.type IN (3, 6, 5) GROUP BY suppliesLog.type, suppliesLog.color) as " +
                        "zap1 ON suppliesLog.id=zap1.id", rs -> {
                    while (rs.next()){
                        String val="data-lowToner='false'";
                        // getParam runs a query for each row; a value below the alertSupp property
                        // marks the bar as low toner.
                        if(rs.getInt("val")<getParam("alertSupp")){
                            val="data-lowToner='true'";
                        }
                        // Colors are lower-cased before lookup; a color not in the maps yields
                        // null from get.
                        tb.set(tb +"<tr><td>"+ colorListRus.get(rs.getString("color").toLowerCase())+
                                "</td><td>" +"<div title='"+rs.getInt("val")+"%'"+" class='progress "+ colorListClass.get(rs.getString("color").toLowerCase())+"' " +
                                "data-value='"+rs.getInt("val")+"' "+ val +" data-color='"+escapeHtml(rs.getString("color").toLowerCase())+"'></div></td></tr> ");

                    }
                    return null;
                }, idDev);
        return tb.get() + "</table>";
    }

    /**
     * Shows the alert icon when the device has any open alert, alertEnd NULL, with training level
     * 4, 5 or 6; otherwise the ok icon with an empty title.
     */
    private String getStatusDevice(int idDev){
        AtomicReference<String> pathSrc = new AtomicReference<>("'images/ok.png'");
        AtomicReference<String> altImg= new AtomicReference<>("");
        jdbcTemplate.query("SELECT * FROM alertLog WHERE devId = ? " +
                "AND alertEnd is NULL AND prtAlertTrainingLevel IN (4, 5, 6);", rs -> {
            while (rs.next()){
                pathSrc.set("'images/alert.png'");
                // With several open alerts, the title keeps the description of the last row read.
                altImg.set(rs.getString("prtAlertDescription"));
            }
            return null;
        }, idDev);
        return "<img src="+pathSrc +"  title='" + escapeHtml(altImg.get()) + "' class='status'>";
    }

    /**
     * Replaces the five characters &, <, >, double quote and single quote with entities, so "a<b"
     * becomes "a&lt;b"; null input returns null.
     */
    static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Ampersand is handled per character, so entities produced here are never escaped
            // twice within one call.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public JdbcTemplate getJdbcTemplate() {
        return jdbcTemplate;
    }

    public Connection getCon() {
        return con;
    }

    public Map<String, String> getConfig() {
        return config;
    }

    public boolean isIscon() {
        return iscon;
    }

    public void setCon(Connection con) {
        this.con = con;
    }

    public void setConfig(Map<String, String> config) {
        this.config = config;
    }

    public void setIscon(boolean iscon) {
        this.iscon = iscon;
    }

}
