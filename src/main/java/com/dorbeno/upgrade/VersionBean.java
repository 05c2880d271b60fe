/*
 * Version record that fastjson fills from the service's data by field name.
 */
package com.dorbeno.upgrade;

import java.io.Serializable;

public class VersionBean implements Serializable{
    public String Date;
    public String UpdateContent;
    public String VitalVerCode;
    public String VersionCode;
    public String Name;
    public String AppPath;
    public String Version;

    public int getVersionCode(){
        // Throws NumberFormatException if VersionCode is null or not an integer.
        return Integer.parseInt(VersionCode);
    }
}
