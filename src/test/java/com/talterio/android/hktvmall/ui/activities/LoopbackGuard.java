package com.talterio.android.hktvmall.ui.activities;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Permission;

/**
 * Lets runs and tests connect to this machine only: a connection to (or a name lookup of) any
 * other host, such as a fixed IP address that the code names, is refused with a SecurityException.
 */
public final class LoopbackGuard extends SecurityManager {

    private LoopbackGuard() {
    }

    /**
     * Synchronized, and a guard already in place is kept, so each test class can call this.
     */
    public static synchronized void install() {
        if (!(System.getSecurityManager() instanceof LoopbackGuard)) {
            System.setSecurityManager(new LoopbackGuard());
        }
    }

    /**
     * Every other permission is granted, so the guard limits connections only.
     */
    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkConnect(String host, int port) {
        // A port of -1 marks a name lookup, so the message then leaves the port out.
        if (!isLoopback(host)) {
            throw new SecurityException("loopback only: " + host + (port >= 0 ? ":" + port : ""));
        }
    }

    @Override
    public void checkConnect(String host, int port, Object context) {
        checkConnect(host, port);
    }

    private static boolean isLoopback(String host) {
        if (host == null) {
            return false;
        }
        // An IPv6 literal in brackets is judged without them: "[::1]" becomes "::1".
        String h = host.startsWith("[") && host.endsWith("]") ? host.substring(1, host.length() - 1) : host;
        if (h.equalsIgnoreCase("localhost")) {
            return true;
        }
        // Only literal addresses are judged here; any other name would need a lookup, which is refused.
        if (h.matches("\\d{1,3}(\\.\\d{1,3}){3}") || (h.contains(":") && h.matches("[0-9a-fA-F:.]+"))) {
            try {
                return InetAddress.getByName(h).isLoopbackAddress();
            } catch (UnknownHostException e) {
                return false;
            }
        }
        return false;
    }
}
