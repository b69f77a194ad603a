/*
 * Keeps per-process data in three lists aligned by index: process ids, their connection-count
 * records and, through add2, a list of chart entries for each id. Lookups scan the id list,
 * compare ignoring case, and use the found index in the other lists. Adding an id that already
 * exists merges the new record into the stored one instead of adding a row.
 */
package com.ibm.jinwoo.trace.plugin;

import java.util.ArrayList;
import java.util.List;

public class ServerData {
    /**
     * The entry at index i in data and charts belongs to the id at index i here.
     */
    List PID = new ArrayList();
    List data = new ArrayList(); //ConnectionNumberData

    List charts = new ArrayList();

    /**
     * Never touches charts, so ids added here have no chart list at their index.
     */
    void add(String pid, ConnectionNumberData cd){
        ConnectionNumberData cnd = getData(pid);
        if(cnd==null){
            PID.add(pid);
            data.add(cd);
        }else{
            cnd.overwriteData(cd);
        }
    }

    void add2(String pid, ConnectionNumberData cd, ChartData charp){
        ConnectionNumberData cnd = getData(pid);
        // Both lookups match the id ignoring case, so "P1" and "p1" are the same process.
        List chartList = getChartData(pid);
        // A new pid gets a fresh chart list. Because PID and charts grow together, chartList is never
        // non-null here.
        if(cnd==null){
            PID.add(pid);
            data.add(cd);
            if(chartList==null){
                List tmp = new ArrayList();
                tmp.add(charp);
                charts.add(tmp);

            }else{
                // The chart is adjusted against this object's current state before it is stored.
                charp.adjust(this);
                chartList.add(charp);
            }
        }else{
            cnd.overwriteData(cd);
            // The record is merged before adjust runs, so adjust sees the updated data.
            charp.adjust(this);
            if(chartList==null){
                List tmp = new ArrayList();
                 tmp.add(charp);
                 charts.add(tmp);
            }else{
               chartList.add(charp);
            }
        }
    }

    /**
     * Returns null when no stored id matches.
     */
    List getChartData(String pid){
        for(int a=0; a<PID.size(); a++){
            if(((String)PID.get(a)).compareToIgnoreCase(pid)==0){
                return (List) charts.get(a);
            }
        }
        return null;
    }

    ConnectionNumberData getData(String pid){
        for(int a=0; a<PID.size(); a++){
            if(((String)PID.get(a)).compareToIgnoreCase(pid)==0){
                return (ConnectionNumberData) data.get(a);
            }
        }
        return null;
    }


}
