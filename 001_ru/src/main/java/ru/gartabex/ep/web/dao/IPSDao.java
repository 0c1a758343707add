/*
 * Manages IP ranges in the ips table, each bound to a default device group through default_group.
 * Both reads inner-join ips to device_groups and build an EpNetwork with a nested DeviceGroup, so
 * an ips row whose default_group matches no group is never returned. The writes pass the range
 * bounds as strings and store only the default group's id.
 */
package ru.gartabex.ep.web.dao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import ru.gartabex.ep.dto.DeviceGroup;
import ru.gartabex.ep.dto.EpNetwork;

@Component
public class IPSDao {
    private final JdbcTemplate jdbcTemplate;

    public IPSDao(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * The network is built empty before the query, so an unknown id returns an EpNetwork with no
     * fields set rather than null.
     */
    public EpNetwork getIPSbyId(int id) {
        EpNetwork network = EpNetwork.builder().build();
        jdbcTemplate.query("SELECT * FROM ips JOIN am.device_groups dg on ips.default_group = dg.id WHERE ips.id = ?", rs -> {
            // The lambda returns a value, so it acts as a ResultSetExtractor and must advance the
            // cursor itself; only the first matching row is read.
            if (rs.next()) {
                network.setNetId((long) rs.getInt("ips.id"));
                network.setName(rs.getString("ips.name"));
                network.setNetStartString(rs.getString("ips.ip_from"));
                network.setNetEndString(rs.getString("ips.ip_to"));
                network.setIsActive(rs.getBoolean("ips.is_active"));
                network.setDefaultGroup(DeviceGroup.builder()
                        .id(rs.getInt("dg.id"))
                        .name(rs.getString("dg.name"))
                        .description(rs.getString("dg.description"))
                        .active(rs.getBoolean("dg.is_active"))
                        .build());
            }
            // The extractor's result is discarded; the data reaches the caller through the network
            // captured by the lambda.
            return null;
        }, id);
        return network;
    }
    /**
       * Получение записей из таблицы IPS
     *
     * @return список всех сетей
     **/

    public List<EpNetwork> getAllIPS() {
        List<EpNetwork> networks = new ArrayList<>();
        // Every column is aliased, for example ips_id and dg_id, so the id, name and is_active
        // columns shared by both tables do not collide when read by label.
        jdbcTemplate.query("SELECT ips.id ips_id, ips.name ips_name, ips.ip_from ips_from, ips.ip_to ips_to, ips.is_active ips_is_active, dg.id dg_id, dg.name dg_name , dg.description dg_description, dg.is_active dg_is_active " +
                "FROM ips " +
                "JOIN device_groups dg on ips.default_group = dg.id", rs -> {
            // There is no ORDER BY, so the list follows whatever order the database returns.
            while (rs.next()) {
                networks.add(EpNetwork.builder()
                                .netId(rs.getLong("ips_id"))
                                .name(rs.getString("ips_name"))
                                .netStartString(rs.getString("ips_from"))
                                .netEndString(rs.getString("ips_to"))
                                .isActive(rs.getBoolean("ips_is_active"))
                                .defaultGroup(DeviceGroup.builder()
                                        .id(rs.getInt("dg_id"))
                                        .name(rs.getString("dg_name"))
                                        .description(rs.getString("dg_description"))
                                        .active(rs.getBoolean("dg_is_active"))
                                        .build())
                        .build());
            }
            return null;
        });
        return networks;
    }

    /**
       Добавление сети в систему
     *
     * @param network - параметры новой сети
     **/

    public void addIps(EpNetwork network) {
        // is_active is not supplied, so a new network takes the column's default;
        // getDefaultGroup() must be non-null, or the call fails before any SQL runs.
        jdbcTemplate.update("INSERT INTO ips(ip_from, ip_to,name, default_group) VALUES (?,?,?,?)",
                network.getNetStartString(), network.getNetEndString(), network.getName(), network.getDefaultGroup().getId());
    }

    /**
     * Обновление существующего элемента в таблице IPS
     *
     * @param network новые параметры  существующей сети
     */


    public void updateIps(EpNetwork network) {
        // Overwrites all five columns of the row whose id is netId; a netId with no row updates
        // nothing, and the default group must be non-null here too.
        jdbcTemplate.update("UPDATE ips SET ip_from = ?, ip_to = ?, name = ?, is_active = ?, default_group=? WHERE id = ?",
                network.getNetStartString(), network.getNetEndString(), network.getName(), network.getIsActive(), network.getDefaultGroup().getId(), network.getNetId());
    }

    /**
     * Удаление записи из таблицы IPS
     *
     * @param id идентификатор записи которую нужно удалить
     */

    public void deleteIps(int id) {
        // Deletes only the ips row; its default group in device_groups is left untouched.
        jdbcTemplate.update("DELETE FROM ips WHERE id = ?", id);
    }

}
