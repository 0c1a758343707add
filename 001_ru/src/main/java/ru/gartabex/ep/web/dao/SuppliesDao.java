/*
 * Reads printer supply readings from the suppliesLog table through a shared JdbcTemplate and turns
 * them into report objects. For a device, getSupReportsInDev first finds each distinct type and
 * colour pair logged for it. getRepForSuppUnit then walks that pair's readings in id order from a
 * start time, summing drops in level as usage and recording each rise as a supply change.
 * getSupReportsAllDev repeats this for a list of devices, keyed by device id. The remaining
 * queries return level series, latest levels and supply units, and every value stored with a
 * decimal comma is turned to a dot before parsing.
 */
package ru.gartabex.ep.web.dao;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import ru.gartabex.ep.TonerColor;
import ru.gartabex.ep.dto.ColorSuppliesDto;
import ru.gartabex.ep.dto.Device;
import ru.gartabex.ep.dto.LineChanget;
import ru.gartabex.ep.dto.RepForSuppUnitItem;
import ru.gartabex.ep.dto.SuppliesGetSupDto;
import ru.gartabex.ep.dto.SuppliesUnit;

@Component
public class SuppliesDao {

    private final JdbcTemplate jdbcTemplate;

    public SuppliesDao(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Returns one report item per type and colour pair found by getSupInDev, in that query's
     * order; a device with no log rows gives an empty list.
     */
    public List<RepForSuppUnitItem> getSupReportsInDev(final Device device, LocalDateTime dateStart) {

        List<SuppliesUnit> listSupInDev = getSupInDev(device.getId());

        List<RepForSuppUnitItem> items = new ArrayList<>();

        for (SuppliesUnit suppliesUnit : listSupInDev) {
            items.add(getRepForSuppUnit(device, suppliesUnit, dateStart));
        }
        return items;
    }

    /**
     * Builds the report for one supply unit. The description map from codDesc group
     * PrtMarkerSuppliesType is loaded again on every call and turns the type code into text. The
     * counters are AtomicReference because the result-set lambda can only capture effectively
     * final locals.
     */
    private RepForSuppUnitItem getRepForSuppUnit(final Device device, SuppliesUnit supInDevDto, LocalDateTime dateStart) {
        Map<String, String> supTypeRef = getCodeDescr("PrtMarkerSuppliesType");

        final RepForSuppUnitItem item = new RepForSuppUnitItem();
        item.setDevice(device);

        final List<LineChanget> lines = new ArrayList<>();
        // prev holds the last reading, all the running usage, and oldSn the serial of the previous
        // reading.
        final AtomicReference<Double> prev = new AtomicReference<>((double) 0);
        final AtomicReference<Double> all = new AtomicReference<>((double) 0);
        final AtomicReference<String> oldSn = new AtomicReference<>("");

        jdbcTemplate.query("SELECT  val, timeInsert, snSupp FROM suppliesLog where timeInsert >= ? AND devID= ? and type= ? and color= ? order by id  ",
                rs -> {
                    // The first row only seeds prev and oldSn: it produces no line, and its time
                    // is not used as fromDate, so fromDate is the time of the second row.
                    if (rs.next()) {
                        prev.set(Double.parseDouble(rs.getString("val").replace(",", ".")));
                        oldSn.set(rs.getString("snSupp"));
                    }
                    String dateFirstData = "";
                    boolean dateSet = false;

                    while (rs.next()) {
                        final LineChanget lineChanget = new LineChanget();
                        lineChanget.setPrevSupVal(prev.get());
                        if (!dateSet) {
                            dateFirstData = rs.getString("timeInsert");
                            dateSet = true;
                        }
                        String valString = rs.getString("val");
                        if (valString.contains(",")) {
                            valString = valString.replace(",", ".");
                        }
                        final double val = Double.parseDouble(valString);
                        lineChanget.setActualSupVal(val);

                        final double raz;

                        // A level equal to or below the previous one counts as consumption, e.g.
                        // prev 80 and val 65 add 15 to all. A higher level is taken as a supply
                        // change: the line gets the change time and serials, adds nothing to
                        // usage, and only such lines go into lines.
                        if (prev.get() >= val) {
                            raz = prev.get() - val;
                        } else {
                            lineChanget.setTimeSupChange(rs.getString("timeInsert"));
                            lineChanget.setOldSn(oldSn.get());

                            // The new serial is set unless both the old and the new serial are
                            // empty.
                            if (!oldSn.get().isEmpty() || !rs.getString("snSupp").equals("")) {
                                lineChanget.setNewSn(rs.getString("snSupp"));
                            }
                            raz = 0;
                            lines.add(lineChanget);
                        }
                        all.set(all.get() + raz);
                        prev.set(val);
                        oldSn.set(rs.getString("snSupp"));
                    }
                    // Type, colour, usage and fromDate are filled only when some consumption was
                    // summed; otherwise the item carries just the device and the change lines.
                    // Usage is divided by 100, so a total drop of 150 becomes 1.5.
                    if (all.get() != 0) {
                        item.setSupType(supTypeRef.get(supInDevDto.getType()));
                        item.setTypeColor(supInDevDto.getColor());
                        item.setUsing(all.get() / 100);
                        item.setFromDate(dateFirstData);
                    }
                    return null;
                },
                dateStart, device.getId(), supInDevDto.getType(), supInDevDto.getColor());
        item.setLineChangets(lines);
        return item;
    }

    /**
     * Maps idInGroup to description for one codDesc group, with group quoted because it is an SQL
     * keyword. Returns an empty map when the group has no rows, and a repeated idInGroup keeps the
     * last row read.
     */
    public Map<String, String> getCodeDescr(String nameGroup) {
        final Map<String, String> listDescr = new HashMap<>();

        jdbcTemplate.query("SELECT * FROM codDesc WHERE \"group\" = ?",
                rs -> {
                    while (rs.next()) {
                        listDescr.put(rs.getString("idInGroup"), rs.getString("description"));
                    }
                    return null;
                },
                nameGroup);
        return listDescr;
    }

    /**
     * Builds each device's report in turn, so the queries run once per device; a repeated device
     * id keeps the later list.
     */
    public Map<Long, List<RepForSuppUnitItem>> getSupReportsAllDev(List<Device> devices, LocalDateTime dateStart) {

        Map<Long, List<RepForSuppUnitItem>> report = new HashMap<>();

        devices.forEach(device
                -> report.put(device.getId(), getSupReportsInDev(device, dateStart))
        );
        return report;
    }

    /**
     * GROUP BY yields each type and colour pair once; nameRus is left unset here.
     */
    private List<SuppliesUnit> getSupInDev(final long idDev) {

        final ArrayList<SuppliesUnit> listSupInDev = new ArrayList<>();

        jdbcTemplate.query("SELECT type , color FROM  suppliesLog WHERE devID= ? GROUP BY  suppliesLog.type ,  suppliesLog.color",
                rs -> {
                    while (rs.next()) {
                        SuppliesUnit dto = SuppliesUnit.builder()
                                .color(rs.getString("color"))
                                .type(rs.getString("type"))
                                .build();
                        listSupInDev.add(dto);
                    }
                    return null;
                },
                idDev);
        return listSupInDev;

    }

    /**
     * Readings of one type and colour for a device between dateStart and dateEnd inclusive, oldest
     * first. Rows whose value, with a comma turned to a dot, is negative are dropped in SQL. type
     * is bound as a string, the form the type column is compared in here.
     */
    public List<SuppliesGetSupDto> getSup(int idDev,
                                          int type,
                                          String color,
                                          LocalDateTime dateStart,
                                          LocalDateTime dateEnd) {

        final List<SuppliesGetSupDto> sup = new ArrayList<>();

        jdbcTemplate.query("SELECT timeInsert, val FROM supplieslog WHERE devId= ? and color= ? and type= ? " +
                        "and  CAST(REPLACE(val, ',', '.') AS DOUBLE PRECISION) >=0 and timeInsert>= ? and timeInsert<= ? ORDER BY timeInsert",
                rs -> {
                    // This lambda is a per-row callback: JdbcTemplate advances the cursor itself,
                    // so there is no rs.next() loop.
                    sup.add(SuppliesGetSupDto.builder()
                            .timeInsert(rs.getTimestamp("timeInsert").toString())
                            .val(Float.valueOf(rs.getString("val").replace(",", ".")))
                            .build());
                },
                idDev, color, String.valueOf(type), dateStart, dateEnd
        );

        return sup;
    }

    /**
     * Gets the latest reading for each device, type and colour among types 3, 6, 5 and 21. The
     * subquery picks the highest id per group, and the RIGHT JOIN fetches the row with that id.
     * The colour is resolved by TonerColor.findColor from the trimmed colour and description.
     */
    public List<ColorSuppliesDto> getAllColorSuppliesLevel() {
        final List<ColorSuppliesDto> colors = new ArrayList<>();

        jdbcTemplate.query("SELECT supplieslog.id, supplieslog.type, supplieslog.color, supplieslog.val, " +
                        "supplieslog.description, zap1.devId FROM supplieslog RIGHT JOIN (SELECT max(supplieslog.id) as id, " +
                        "devId FROM supplieslog WHERE CAST(supplieslog.type AS INTEGER) IN (3, 6, 5, 21) " +
                        "GROUP BY supplieslog.type, supplieslog.color, devId) as zap1 ON supplieslog.id = zap1.id"
                ,
                rs -> {
                    while (rs.next()) {
                        colors.add(ColorSuppliesDto.builder()
                                .id(rs.getLong("id"))
                                .type(Integer.parseInt(rs.getString("type")))
                                .color(TonerColor.findColor(rs.getString("color").trim(),
                                        rs.getString("description").trim()))
                                .val(Float.parseFloat(rs.getString("val").replace(',', '.')))
                                .devId(rs.getInt("devId"))
                                .build());
                    }
                    return null;
                }
        );

        return colors;
    }

    /**
     * Lists distinct type and colour pairs for a device with their supplies_type name, leaving out
     * types 4, 10 and 1. The LEFT JOIN keeps pairs that have no supplies_type row, and their
     * nameRus is then null.
     */
    public List<SuppliesUnit> getSupUnit(int idDev) {
        final List<SuppliesUnit> units = new ArrayList<>();
        jdbcTemplate.query("SELECT supplieslog.type as type, supplieslog.color as color, supplies_type.nameRus as nameRus " +
                        "FROM supplieslog " +
                        "LEFT JOIN supplies_type " +
                        "ON CAST(supplieslog.type AS INTEGER) = supplies_type.id " +
                        "WHERE devId = ? AND CAST(suppliesLog.type AS INTEGER) not in (4, 10, 1) " +
                        "GROUP BY \"type\", color, supplies_type.namerus"
                , rs -> {
                    while (rs.next()) {
                        units.add(SuppliesUnit.builder()
                                .color(rs.getString("color"))
                                .type(rs.getString("type"))
                                .nameRus(rs.getString("nameRus"))
                                .build());
                    }
                    return null;
                }, idDev);
        return units;
    }


}
