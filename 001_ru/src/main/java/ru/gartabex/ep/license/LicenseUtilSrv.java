package ru.gartabex.ep.license;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.gartabex.ep.utils.GetFieldsSrv;

/**
 * Checks the licence: the file license.lic in the working directory holds the licence text and,
 * on its last line, the Base64 RSA signature of that text, made with the key whose public part
 * GetFieldsSrv.getCertByte() gathers.
 */
public class LicenseUtilSrv {
    private static final Logger log = LoggerFactory.getLogger(LicenseUtilSrv.class);

    private static final String LICENSE_FILE = "license.lic";

    /**
     * True only when the licence file's signature verifies with the key; a missing key or file, or
     * a key or file that can't be read, gives false.
     */
    public static boolean verify() throws NoSuchAlgorithmException, SignatureException, InvalidKeyException {
        byte[] key;
        try {
            // Any RuntimeException while gathering the key counts as a missing key.
            key = GetFieldsSrv.getCertByte();
        } catch (RuntimeException e) {
            log.error("Licence key not found");
            return false;
        }
        // A relative path, resolved against the process's working directory.
        Path file = Paths.get(LICENSE_FILE);
        List<String> lines;
        try {
            // Bytes that are not valid UTF-8 throw MalformedInputException, an IOException, so
            // such a file is also reported as not found.
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            log.error("Licence file not found: " + file.toAbsolutePath());
            return false;
        }
        // At least one line of text is needed besides the signature line.
        if (lines.size() < 2) {
            log.error("Licence file is not valid: " + file.toAbsolutePath());
            return false;
        }
        PublicKey publicKey;
        try {
            // The key bytes must be an X.509 SubjectPublicKeyInfo; any other form gives false.
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
        } catch (InvalidKeySpecException e) {
            log.error("Licence key is not valid");
            return false;
        }
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(publicKey);
        // readAllLines drops line endings, so the signed bytes are the text lines joined by \n,
        // with \r\n normalised and no final newline. The signer must sign exactly that form.
        signature.update(String.join("\n", lines.subList(0, lines.size() - 1)).getBytes(StandardCharsets.UTF_8));
        try {
            // Surrounding spaces are trimmed. Malformed Base64 throws IllegalArgumentException,
            // which is caught below.
            return signature.verify(Base64.getDecoder().decode(lines.get(lines.size() - 1).trim()));
        } catch (IllegalArgumentException e) {
            log.error("Licence signature is not valid");
            return false;
        }
    }
}
