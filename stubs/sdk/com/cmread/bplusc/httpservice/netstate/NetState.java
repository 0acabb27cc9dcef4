// Stand-in for the reading SDK's (China Mobile Read "B+C" SDK) com.cmread.bplusc.httpservice.netstate.NetState.
// The stand-in's history is kept on the device, so it is always reachable.
package com.cmread.bplusc.httpservice.netstate;

public class NetState {
	private static final NetState ourInstance = new NetState();

	public static NetState getInstance() {
		return ourInstance;
	}

	public boolean isNetWorkConnected() {
		return true;
	}
}
