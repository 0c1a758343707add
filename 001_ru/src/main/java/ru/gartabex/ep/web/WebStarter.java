/*
 * Starts the Spring Boot application, scanning components in the listed ru.gartabex and
 * ru.daltavex packages and taking JPA entities and repositories from ru.daltavex, then logs the
 * outcome of LicenseUtilSrv.verify.
 */
package ru.gartabex.ep.web;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import ru.gartabex.ep.license.LicenseUtilSrv;

@EntityScan("ru.daltavex")
@EnableJpaRepositories("ru.daltavex")
@SpringBootApplication(scanBasePackages = { "ru.gartabex.ep.web" ,"ru.gartabex.ep.service","ru.gartabex.ep","ru.daltavex.core","ru.daltavex.core.scp.dao","ru.daltavex.auth.*" })
public class WebStarter {
    private static final Logger log = LoggerFactory.getLogger( WebStarter.class);
    public static void main( String[] args ) throws NoSuchAlgorithmException, SignatureException, InvalidKeyException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        SpringApplication.run(WebStarter.class, args);
        // verify runs only after SpringApplication.run has returned with a started context; the
        // checked exceptions declared on main propagate out of it.
        log.info("Result verify: "+LicenseUtilSrv.verify());
    }

}
