/*
 * Downloads one remote file over SFTP with JSch into a configured local directory and returns its
 * absolute local path. It returns null when the local directory is missing, the remote path cannot
 * be stat'ed or is a directory, or a connection or transfer step throws. Host keys are checked
 * strictly against the configured known-hosts file.
 */
package ru.gartabex.ep.web.service;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ScpFileDownloadService {
    /**
     * The file name is appended to this value with no separator added, so it should end with one:
     * "/data/" plus "a.txt" gives "/data/a.txt".
     */
    @Value("${download.path}")
    private String directory;
    @Value("${download.known-hosts}")
    private String knownHosts;

    private static final Logger log = LoggerFactory.getLogger(ScpFileDownloadService.class);

    public String download(String username, String password, String host, String remoteFilePath) {

        if(!Files.exists(Paths.get(directory))){
            log.info("Local directory does not exist: " + directory);
            return null;
        }

        File localFile = null;
        try {
            JSch jsch = new JSch();
            jsch.setKnownHosts(knownHosts);
            Session session = jsch.getSession(username, host);
            session.setPassword(password);
            session.setConfig("StrictHostKeyChecking", "yes");
            // JSch takes this in milliseconds, so the connection gets one second.
            session.setTimeout(1000);
            session.connect();
            // Create SFTP Session
            Channel channel = session.openChannel("sftp");
            channel.connect();
            ChannelSftp channelSftp = (ChannelSftp) channel;

            SftpATTRS sftpATTRS;
            try {
                // Any failure here is treated as a missing file, and both the channel and the
                // session are closed before returning.
                sftpATTRS = channelSftp.stat(remoteFilePath);
            } catch (Exception exp) {
                log.info("File not exist");
                channelSftp.disconnect();
                session.disconnect();
                return null;
            }
            // The local name is the text after the last "/": "/var/log/app.log" becomes "app.log".
            // A path with no "/" keeps its whole name, since lastIndexOf returns -1.
            if (!sftpATTRS.isDir()) {
                // Local file details
                localFile = new File(directory + remoteFilePath.substring(remoteFilePath.lastIndexOf("/")+1));

                // Copy remote file to local file
                try (FileOutputStream fileOutputStream = new FileOutputStream(localFile)) {
                    channelSftp.get(remoteFilePath, fileOutputStream);
                }
                log.info("File downloaded successfully!");
            } else {
                log.info("Remote file path is directory: " + remoteFilePath);
            }

            channelSftp.disconnect();
            session.disconnect();
        } catch (JSchException | SftpException | IOException e) {
            e.printStackTrace();
            return null;
        }
        // A remote directory leaves localFile null, so the caller gets null.
        return localFile != null ? localFile.getAbsolutePath() : null;
    }
}
