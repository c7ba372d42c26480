/*
 * SSL socket factory that wraps a TLS context using the platform defaults and limits every socket
 * it creates to TLSv1.1 and TLSv1.2. Cipher suite queries pass straight through to the wrapped
 * factory. Each createSocket overload lets the wrapped factory create the socket, then passes the
 * result through enableTLSOnSocket before returning it, so the caller never gets a socket that
 * skipped the protocol change. Every call is logged at debug level.
 */
package net.belbetec.lib.ui.purchase;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import net.belbetec.logger.Logger;

public class TLSSocketFactory extends SSLSocketFactory {

    private static final String TAG = "TLSSocketFactory";

    /**
     * Factory taken from the TLS context built in the constructor. It is assigned once, and all
     * sockets and cipher suite lists come from it.
     */
    private SSLSocketFactory internalFactory;

    /**
     * Public constructor.
     *
     * @throws KeyManagementException key management exception during creating TLS protocol
     * @throws NoSuchAlgorithmException no such algorithm exception during creating TLS protocol
     */
    public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source make the context use the platform
        // defaults for each.
        context.init(null, null, null);
        internalFactory = context.getSocketFactory();
        Logger.debug(TAG, "instance created");
    }

    @Override
    public String[] getDefaultCipherSuites() {
        Logger.debug(TAG, "getDefaultCipherSuites");
        return internalFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        Logger.debug(TAG, "getSupportedCipherSuites");
        return internalFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        Logger.debug(TAG, "createSocket");
        // An unconnected socket is narrowed before it is returned, so the protocol limit is in
        // place before any handshake.
        return enableTLSOnSocket(internalFactory.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
        Logger.debug(TAG, "createSocket");
        return enableTLSOnSocket(internalFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Logger.debug(TAG, "createSocket");
        return enableTLSOnSocket(internalFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        Logger.debug(TAG, "createSocket");
        return enableTLSOnSocket(internalFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Logger.debug(TAG, "createSocket");
        return enableTLSOnSocket(internalFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Logger.debug(TAG, "createSocket");
        return enableTLSOnSocket(internalFactory.createSocket(address, port, localAddress, localPort));
    }

    private Socket enableTLSOnSocket(Socket socket) {
        // Only SSLSocket instances are changed, and anything else is returned as is. Enabling
        // exactly TLSv1.1 and TLSv1.2 turns off every other protocol version. setEnabledProtocols
        // throws IllegalArgumentException if the platform does not support one of them.
        if (socket != null && (socket instanceof SSLSocket)) {
            Logger.debug(TAG, "enableTLSOnSocket -> socket.setEnabledProtocols");
            ((SSLSocket) socket).setEnabledProtocols(new String[] {"TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }
}
