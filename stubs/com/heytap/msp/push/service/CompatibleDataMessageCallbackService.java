// Stand-in for OPPO (heytap) push's CompatibleDataMessageCallbackService: the service the SDK starts (action com.heytap.msp.push.RECEIVE_MCS_MESSAGE) hands its data message to processMessage, as DataMessageCallbackService does.
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
