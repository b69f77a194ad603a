/*
 * One chart sample: a timestamp and three int series values, which adjust overwrites from one
 * ConnectionNumberData or sets to the sum over every entry of a ServerData's data list.
 */
package com.ibm.jinwoo.trace.plugin;

public class ChartData
{
	long timestamp;
	int[] value;

	public ChartData()
	{
	}

	public ChartData(long time, int v1, int v2, int v3)
	{
		timestamp = time;

		value = new int[3];

		value[0] = v1;
		value[1] = v2;
		value[2] = v3;
	}

	public void adjust(ConnectionNumberData cn)
	{
		if (cn == null) return;

		for (int i=0;i<3;i++) {
			value[i] = cn.getData(i);
		}
	}

	public void adjust(ServerData s)
	{
		if (s == null) return;

		for (int j=0;j<3;j++)
		{
			value[j] = 0;

			for (int i=0;i<s.data.size();i++)
			{
				value[j] += ((ConnectionNumberData)(s.data.get(i))).getData(j);
			}
		}
	}
}
