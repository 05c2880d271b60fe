package com.dorbeno.server;

/**
 * Stand-in for the company's server, which can't be had: starts SecurityCheckServer on the port
 * given (default 8080) and keeps it running until the process is stopped. Enter the address it
 * prints as the app's server address.
 */
public class Main {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        SecurityCheckServer server = SecurityCheckServer.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("SecurityCheck server at " + server.address() + " (Ctrl+C stops it)");
        Thread.currentThread().join();
    }
}
