/*
 * Wraps a socket factory from a default-initialised TLS context and passes every socket it creates
 * through enableTLSOnSocket, which limits SSL sockets to TLSv1.1 and TLSv1.2. The cipher-suite
 * queries go straight to that factory with only a log line added. Creating an instance is enough,
 * because the context is set up in the constructor and no other call is needed before the factory
 * is used.
 */
package net.belbetec.app.gui.purchase;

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

    private SSLSocketFactory internalFactory;

    /**
     * Either exception comes from the platform when it has no TLS provider or the context cannot
     * be initialised, and the caller gets it before any socket exists.
     */
    public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Passing null for all three arguments makes JSSE use its default key managers, trust
        // managers and random source.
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
        // Every createSocket overload creates the socket with the same arguments on the inner
        // factory and then adjusts its protocols before returning it.
        return enableTLSOnSocket(internalFactory.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Logger.debug(TAG, "createSocket");
        // This overload layers TLS over a socket that is already connected, and autoClose decides
        // whether closing the TLS socket also closes s.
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
    public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort)
            throws IOException {
        Logger.debug(TAG, "createSocket");
        return enableTLSOnSocket(internalFactory.createSocket(host, port, localHost, localPort));
    }

    /**
     * Sets the enabled protocols in place and returns the same object, so a non-SSL socket or a
     * null comes back unchanged. The setting replaces the context defaults entirely, so any other
     * version is turned off, for example TLSv1.3.
     */
    private Socket enableTLSOnSocket(Socket socket) {
        if(socket != null && (socket instanceof SSLSocket)) {
            Logger.debug(TAG, "enableTLSOnSocket -> socket.setEnabledProtocols");
            ((SSLSocket)socket).setEnabledProtocols(new String[] {"TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }
}
