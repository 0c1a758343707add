/*
 * Reads the printers table through the JdbcTemplate that the container passes to the constructor,
 * and maps each row to a Device.
 */
package ru.gartabex.ep.dao;

import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import ru.gartabex.ep.dto.Device;
import ru.gartabex.ep.utils.IpUtil;

@Component
public class PrinterDao {
    private final JdbcTemplate jdbcTemplate;

    public PrinterDao(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * All printers with their state.
     */
    public List<Device> getDevList() {
        return jdbcTemplate.query("SELECT id, name, ip, state FROM printers", (rs, rowNum) -> {
            Device device = new Device();
            device.setId(rs.getLong("id"));
            device.setName(rs.getString("name"));
            // Column ip holds the address as a number, and long2ip writes it in dotted form:
            // 3232235796 becomes 192.168.1.20.
            device.setIp(IpUtil.long2ip(rs.getLong("ip")));
            device.setState(rs.getInt("state"));
            return device;
        });
    }
}
