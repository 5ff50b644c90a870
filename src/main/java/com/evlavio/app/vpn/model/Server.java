/*
 * Plain holder for one server: four values fixed by the constructor, plus a city that can be
 * changed later.
 */
package com.evlavio.app.vpn.model;

/**
 * One server of the server list. The city is filled in by the IP info lookup.
 */
public class Server {

    private String hostName;
    private String ip;
    private String countryLong;
    private String countryShort;
    /**
     * Starts empty rather than null, so a row shows just the IP and a space before any lookup or
     * after a failed one.
     */
    private String city = "";

    public Server(String hostName, String ip, String countryLong, String countryShort) {
        this.hostName = hostName;
        this.ip = ip;
        this.countryLong = countryLong;
        this.countryShort = countryShort;
    }

    public String getHostName() {
        return hostName;
    }

    public String getIp() {
        return ip;
    }

    public String getCountryLong() {
        return countryLong;
    }

    public String getCountryShort() {
        return countryShort;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
