/*
 * Wraps a UPnP control point in one shared object that finds media renderers, tracks which one is
 * selected, and sends AVTransport and RenderingControl actions to it. Registration happens only on
 * Wi-Fi and retries every 3 seconds if it fails. While any listener exists, a connectivity
 * receiver registers again or releases as the network comes and goes. The control point calls back
 * through four onEvent overloads (device removed, device added, action response, subscribed
 * event); each updates the device list or the selection and passes WimoEvent, volume or play-state
 * notifications to every WimoListener. Commands are UpnpActionRequest objects addressed to the
 * current device's UDN and are sent only while registered.
 */
package com.weldadex.mediaplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import wimo.tx.upnp.impl.ControlPoint;
import wimo.tx.upnp.util.affair.UpnpActionRequest;
import wimo.tx.upnp.util.affair.UpnpActionResponse;
import wimo.tx.upnp.util.dao.TransformAction;
import wimo.tx.upnp.util.datamodel.UpnpDevice;
import wimo.tx.upnp.util.datamodel.UpnpEventElement;
import wimo.tx.upnp.util.datamodel.UpnpEventEx;
import wimo.tx.upnp.util.datamodel.UpnpEventProperty;

/**
 * Implements all four control-point listener interfaces so that init can install this single
 * instance as every callback target.
 */
public class WimoUtil implements	TransformAction.onDelDeviceListener,TransformAction.onNewDeviceListener,TransformAction.onResponseActionListener,TransformAction.onUpnpEventExListener{
	
	/**
	 * Keys for UpnpDevice.getProperty; UDN is also the key for the device id in an action
	 * response's argument map.
	 */
	public final static String FRIENDLY_NAME = "friendlyName";
	public final static String UDN = "UDN";

	/**
	 * Discovered devices, kept unique by UDN, cleared on every release and returned directly by
	 * getDeviceList.
	 */
	private List<UpnpDevice> mDeviceList = new ArrayList<>();

    /**
     * InstanceID argument sent with every AVTransport and RenderingControl action built here.
     */
    private static final String INSTANCEID = "0";
	private static final String AVTransportServiceType = "urn:schemas-upnp-org:service:AVTransport:1";
	private static final String RenderingControlServiceType = "urn:schemas-upnp-org:service:RenderingControl:1";
	private ControlPoint controlPoint;
    private Handler handler;
    /**
     * True only after controlPoint.register() succeeds; both sendAction overloads drop requests
     * while it is false.
     */
    private boolean register;
    /**
     * Created on the first getInstance call; the private constructor means no other instance
     * exists.
     */
    private static WimoUtil instance;
    private List<WimoListener> wimoListeners = new ArrayList<>();
    /**
     * Selected renderer; every command and the filtering of responses and events use its UDN.
     */
    private UpnpDevice currentUpnpDevice;
    //收到的 TrackURI 与当前推送地址不一致的次数
    private int time;

    private final String MEDIA_FORMAT = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"123\" parentID=\"-1\" restricted=\"1\"><upnp:storageMedium>UNKNOWN</upnp:storageMedium><upnp:writeStatus>UNKNOWN</upnp:writeStatus><dc:title>%title%</dc:title><dc:creator>Example Media</dc:creator><upnp:class>object.item.%videoItem.movie%</upnp:class><dc:date>%date%</dc:date><upnp:album>%album%</upnp:album><res protocolInfo=\"http-get:*:%type%:*\" duration=\"%duration%\">%res%</res></item></DIDL-Lite>";
    /**
     * Address last passed to setAVTransportURI; while it is empty, subscribed events are ignored,
     * and a TrackURI that differs from it counts as a mismatch.
     */
    private String uri;
    private String data;
    /**
     * Tracks whether myNetReceiver is registered on the application context, so it is registered
     * at most once and unregistered only if registered.
     */
    private boolean registerNetworkReceiver;

    private WimoUtil() {
	}
	
	public static WimoUtil getInstance() {
		if(instance == null) {
			instance = new WimoUtil();
		}
		return instance;
		
	}
	
	/**
	 * Creates the Handler and control point only once; the no-argument Handler binds to the
	 * calling thread's Looper, so the first call needs a Looper thread.
	 */
	public void  register(final Context mContext) {
        if(controlPoint == null) {
            handler = new Handler();
            controlPoint = new ControlPoint(mContext);
        }

        // Returning early keeps repeated calls from the retry runnable or the network receiver
        // from registering twice.
        if(register) {
            return;
        }

        // Without Wi-Fi this returns with no retry scheduled; a later connectivity broadcast is
        // what calls register again.
        boolean wifiAvailable = NetworkUtil.isWifiAvailable(mContext);

        if(!wifiAvailable) {
            return;
        }

		// A failed register posts a retry after 3000 ms to the same handler, and this repeats
		// until registration succeeds.
		register = controlPoint.register();
		
		if(!register) {
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					register(mContext);
				}
			}, 3*1000);
		} else {
            // Listeners are installed before scanning so that devices found by the scan reach
            // onEvent(UpnpDevice).
            init();
            scanDevice();

            WimoEvent wimoEvent = new WimoEvent();
            wimoEvent.setAction(WimoEvent.ACTION_CONNECTED);
            notifyEvent(wimoEvent);
		}
		
		
	}
	
	/**
	 * stopMedia removes the response and event listeners, and setAVTransportURI installs them
	 * again, so only the device listeners stay attached the whole time.
	 */
	public void init() {
		//添加监听
		controlPoint.setResponseActionListener(this);
		controlPoint.setDelDeviceListener(this);
		controlPoint.setNewDeviceListener(this);
		controlPoint.setUpnpEventExListener(this);

	}
	
	/**
	 * 
	 * @param research true 保留当前设备和播放地址, false 一并清除
	 */
	public void release(boolean research) {
		if(controlPoint != null) {
			controlPoint.unRegedit();
		}
		register = false;
		controlPoint = null;
		if(!research) {
			currentUpnpDevice = null;
			uri = null;
		}
		mDeviceList.clear();
        WimoEvent wimoEvent = new WimoEvent();
        wimoEvent.setAction(WimoEvent.ACTION_INTERRUPT);
        notifyEvent(wimoEvent);
	}
	
	/**
	 * Returns an empty string rather than null when nothing is selected, so callers can compare
	 * with equals directly.
	 */
	public String getCurrentUDN() {
        if(currentUpnpDevice == null) {
            return "";
        }
		return currentUpnpDevice.getProperty(UDN);
	}
	

	@Override
	public void onEvent(String UDN) {
		if(getCurrentUDN().equals(UDN)) {
			//当前在用设备断网
			setCurrentUpnpDevice(null);
		}
		
        for(int i=0;i<mDeviceList.size();i++) {
            if(mDeviceList.get(i).getProperty(WimoUtil.UDN).equals(UDN)) {
                mDeviceList.remove(i);
                WimoEvent wimoEvent = new WimoEvent();
                wimoEvent.setAction(WimoEvent.ACTION_DELDEVICE);
                notifyEvent(wimoEvent);
                break;
            }
        }
	}
	


	@Override
	public void onEvent(UpnpDevice upnpDevice) {
		boolean isFound = false;
		for(int i=0;i<mDeviceList.size();i++) {
			if(mDeviceList.get(i).getProperty(UDN).equals(upnpDevice.getProperty(UDN))) {
				isFound = true;
				break;
			}
		}
		
		if(!isFound) {
			mDeviceList.add(upnpDevice);

            WimoEvent wimoEvent = new WimoEvent();
            wimoEvent.setAction(WimoEvent.ACTION_ADDDEVICE);
            notifyEvent(wimoEvent);

		}
	}
	
 
	/**
	 * Listeners run on the thread that raised the callback, in the order they were added.
	 */
	private void notifyEvent(WimoEvent wimoEvent) {
		for( int i=0; i<wimoListeners.size(); i++) {
			wimoListeners.get(i).onEvent(wimoEvent);
		}
	}

    private void notifyVolume(int volume) {
        for( int i=0; i<wimoListeners.size(); i++) {
            wimoListeners.get(i).onVolume(volume);
        }
    }

    private void notifyPlayStatus(EPlayingState ePlayingState) {
        for( int i=0; i<wimoListeners.size(); i++) {
            wimoListeners.get(i).onPlayStatus(ePlayingState);
        }
    }
	
	@Override
	public void onEvent(UpnpActionResponse upnpActionResponse) {
		String action = upnpActionResponse.getResponseActionName();
		
		Map<String,String> map = upnpActionResponse.getResponseActionArgumentList();
		
        String udn = map.get(UDN);

        if(!getCurrentUDN().equals(udn)) {
            return;
        }

        String trackURI = map.get("TrackURI");
        // A non-empty TrackURI that differs from the pushed uri counts as a takeover sign, and
        // that response is not forwarded. For example, six such responses raise time to 6 (> 5):
        // the selection and uri are cleared, the listeners are detached, ACTION_DELDEVICE is sent
        // and the counter resets. A matching response does not reset the counter.
        if(!TextUtils.isEmpty(trackURI) && !trackURI.equals(uri)) {
            time = time+1;
            if(time > 5) {
                currentUpnpDevice = null;
                uri = null;

                controlPoint.setResponseActionListener(null);
                controlPoint.setUpnpEventExListener(null);

                WimoEvent wimoEvent = new WimoEvent();
                wimoEvent.setAction(WimoEvent.ACTION_DELDEVICE);
                notifyEvent(wimoEvent);
                time = 0;
            }
        } else {
            // Responses with no TrackURI, or with the pushed one, are forwarded with their action
            // name and full argument map.
            WimoEvent wimoEvent = new WimoEvent();
            wimoEvent.setAction(action);
            wimoEvent.setMap(map);
            notifyEvent(wimoEvent);
        }

	}
	
	@Override
	public void onEvent(UpnpEventEx upnpEventEx) {
        // Events are ignored until pushScreen has recorded a URI, and again after stopMedia clears
        // it.
        if(TextUtils.isEmpty(uri)) {
            return;
        }

        Log.e("lzy", "UpnpEventEx" );
        String deviceUDN = upnpEventEx.getUDN();
        String NameSpace = upnpEventEx.getNameSpace();
        Log.d("lzy", "deviceUDN: " + deviceUDN + "        NameSpace: " +  NameSpace);

        List<UpnpEventProperty> list = upnpEventEx.getEventPropertyList();
        int num = list.size();
        Log.d("lzy", "propertyListCount:" + num);
        if (num == 0){
            Log.d("lzy", "has not validate EventData");
            return;
        }
        int i;
        for (i = 0; i < num; i++){
            UpnpEventProperty upnpEventProperty = list.get(i);
            // Only LastChange properties carry the elements handled below; any other property is
            // skipped.
            if(! upnpEventProperty.getVariableName().equalsIgnoreCase("LastChange"))
            {
                String value = upnpEventProperty.getVariableValue();
                continue;
            }
            List<UpnpEventElement> upnpEventElemenList = upnpEventProperty.getProperties();
            int elementNum = upnpEventElemenList.size();
            int j;
            // If a LastChange holds an AVTransportURI element, the whole event is dropped before
            // any volume or state element is looked at.
            for (j = 0; j < elementNum; j++){
                UpnpEventElement upnpEventElement = upnpEventElemenList.get(j);
                Map<String, String> upnpEventElementAttibuteMap = upnpEventElement.getElements();
                String variableName = upnpEventElement.getName();
                if("AVTransportURI".equalsIgnoreCase(variableName))
                {
                    return;
                }
            }
            for (j = 0; j < elementNum; j++){
                UpnpEventElement upnpEventElement = upnpEventElemenList.get(j);
                Map<String, String> upnpEventElementAttibuteMap = upnpEventElement.getElements();
                String variableName = upnpEventElement.getName();
                if("Volume".equalsIgnoreCase(variableName))
                {
                    String channel = upnpEventElementAttibuteMap.get("channel");
                    String volume = upnpEventElementAttibuteMap.get("val");
                    // Only the Master channel of the selected device is reported; Integer.parseInt
                    // throws NumberFormatException if val is missing or not an integer.
                    if("Master".equalsIgnoreCase(channel) && getCurrentUDN() != null && getCurrentUDN().equalsIgnoreCase(deviceUDN))
                    {
                        notifyVolume(Integer.parseInt(volume));
                    }
                }else if(variableName.equalsIgnoreCase("TransportState") || variableName.equalsIgnoreCase("CurrentTransportActions"))
                {
                    // State elements from devices other than the selected one are skipped.
                    if(getCurrentUDN() == null || !getCurrentUDN().equalsIgnoreCase(deviceUDN)) {
                        continue;
                    }
                    String value = upnpEventElementAttibuteMap.get("val");
                    // Only PAUSED_PLAYBACK, PLAYING and STOPPED map to a state; any other value
                    // produces no notification.
                    if("PAUSED_PLAYBACK".equalsIgnoreCase(value)){
                        notifyPlayStatus(EPlayingState.eStatePaused);
                    }else if("PLAYING".equalsIgnoreCase(value)){
                        notifyPlayStatus(EPlayingState.eStatePlaying);
                    }else if("STOPPED".equalsIgnoreCase(value)) {
                        notifyPlayStatus(EPlayingState.eStateStoped);
                    }
                }
                else
                {
                    Log.e("lzy", "other event variables: " + variableName);
                }
            }
            // Returns after the first LastChange property, so later properties in the same event
            // are never examined.
            return;

        }

	}
	
    /**
     * Any previously selected device gets a Stop, even when the same device is passed in again.
     * Because stopMedia also clears uri and detaches the response and event listeners, nothing is
     * forwarded for the new device until pushScreen.
     */
    public void setCurrentUpnpDevice(UpnpDevice currentUpnpDevice) {
        //切换设备，强行停止视频
        if(this.currentUpnpDevice != null) {
            stopMedia();
        }
        this.currentUpnpDevice = currentUpnpDevice;
    }
	
	/**
	 * Returns the live backing list, so callers see later additions and removals.
	 */
	public ArrayList<UpnpDevice> getDeviceList() {
		return (ArrayList<UpnpDevice>) mDeviceList;
	}


    /**
     * The event handling here only ever emits eStatePlaying, eStatePaused and eStateStoped.
     */
    public enum EPlayingState
    {
        eStateIdle,
        eStateInitialized,
        eStatePlaying,
        eStatePaused,
        eStateStoped
    };
	public interface WimoListener {
		void onEvent(WimoEvent wimoEvent);
        void onVolume(int volume);
        void onPlayStatus(EPlayingState ePlayingState);
	}

    /**
     * Adding the first listener registers the network receiver through syncEventBus.
     */
    public void addListener(WimoListener wimoListener, Context mContext) {
        wimoListeners.add(wimoListener);
        syncEventBus(mContext);
    }

    public void removeListener(WimoListener wimoListener, Context mContext) {
        wimoListeners.remove(wimoListener);
        syncEventBus(mContext);
    }

    /**
     * When the last listener is removed, the receiver is unregistered and release(false) clears
     * the device, URI and list.
     */
    private void syncEventBus(Context context) {
        if(wimoListeners.size() > 0) {
            if(!registerNetworkReceiver) {
                IntentFilter mFilter = new IntentFilter();
                mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                context.getApplicationContext().registerReceiver(myNetReceiver, mFilter);
                registerNetworkReceiver = true;
            }


        } else {
            if(registerNetworkReceiver) {
                context.getApplicationContext().unregisterReceiver(myNetReceiver);
                registerNetworkReceiver = false;
            }
            release(false);
        }
    }

    public String getDeviceName() {
        if(currentUpnpDevice == null) {
            return "";
        }
        return currentUpnpDevice.getProperty(FRIENDLY_NAME);
    }

    /**
     * Needs controlPoint, so it is valid only after register has created it and before release
     * drops it.
     */
    public void scanDevice() {
        controlPoint.scanDevice();
    }

    /**
     * release(true) keeps the selected device and URI; register then rebuilds the control point
     * and scans again.
     */
    public void reSearchDevice(Context mContext) {
        if(register) {
            release(true);
        }
        register(mContext);
    }

    /**
     * Stop and SetAVTransportURI go out as one batch in that order, so the old media stops before
     * the new URI is set. No Play is sent here; playMedia sends it.
     */
    public void pushScreen(String readUrl) {
        if(currentUpnpDevice != null) {
            ArrayList<UpnpActionRequest> upnpActionRequests = new ArrayList<>();
            upnpActionRequests.add(stopMedia(getCurrentUDN()));
            upnpActionRequests.add(setAVTransportURI(readUrl, getCurrentUDN()));

            sendAction(upnpActionRequests);
        }
    }


    /**
     * 发送多个命令
     * */
    private void sendAction(ArrayList<UpnpActionRequest> upnpActionRequests) {
        if(controlPoint != null && register) {
            try {
                controlPoint.sendAction(upnpActionRequests);
            } catch (RejectedExecutionException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Building this request records the URI and installs the response and event listeners again at
     * once, before the request is actually sent.
     */
    private UpnpActionRequest setAVTransportURI(String uri, String udn) {
        this.uri = uri;
        controlPoint.setResponseActionListener(this);
        controlPoint.setUpnpEventExListener(this);

        UpnpActionRequest setAVTransportURIRequest = new UpnpActionRequest("SetAVTransportURI", AVTransportServiceType, udn);
        setAVTransportURIRequest.addActionArgument("InstanceID", INSTANCEID);
        setAVTransportURIRequest.addActionArgument("CurrentURI", uri);
        setAVTransportURIRequest.addActionArgument("CurrentURIMetaData", "");
        return setAVTransportURIRequest;
    }

	
	/**
	 * 停止当前视频
	 */
	public void  stopMedia() {
		UpnpActionRequest upnpActionRequest = stopMedia(getCurrentUDN());
        sendAction(upnpActionRequest);
		uri = null;
		if(controlPoint != null) {
			controlPoint.setResponseActionListener(null);
			controlPoint.setUpnpEventExListener(null);
		}
	}

    /**
     * 发送单个命令
     * */
    private void sendAction(UpnpActionRequest upnpActionRequest) {
        if(controlPoint != null && register) {
            try {
                controlPoint.sendAction(upnpActionRequest);
            } catch (RejectedExecutionException e) {
                e.printStackTrace();
            }
        }
    }

	
	/**
	 * Shared by stopMedia and pushScreen so both send the same Stop shape.
	 */
	private UpnpActionRequest stopMedia(String udn) {
        UpnpActionRequest stopMediaRequest = new UpnpActionRequest("Stop", AVTransportServiceType, udn);
        stopMediaRequest.addActionArgument("InstanceID", INSTANCEID);
        return stopMediaRequest;
	}

	/**
	 * 播放视频
	 */
	public void  playMedia() {
        UpnpActionRequest request = playMedia(getCurrentUDN());
        sendAction(request);
	}

	/**
	 * Speed "1" asks the renderer for normal playback speed.
	 */
	private UpnpActionRequest playMedia(String currentUDN) {
        UpnpActionRequest playMediaRequest = new UpnpActionRequest("Play", AVTransportServiceType, currentUDN);
        playMediaRequest.addActionArgument("InstanceID", INSTANCEID);
        playMediaRequest.addActionArgument("Speed", "1");
        return playMediaRequest;
	}

	/**
	 * 暂停视频
	 */
	public void pauseMedia() {
        UpnpActionRequest pauseRequest = pauseMedia(getCurrentUDN());
        sendAction(pauseRequest);
	}

	private UpnpActionRequest pauseMedia(String currentUDN) {
        UpnpActionRequest pauseMediaRequest = new UpnpActionRequest("Pause", AVTransportServiceType, currentUDN);
        pauseMediaRequest.addActionArgument("InstanceID", INSTANCEID);
        return pauseMediaRequest;
	}

    /**
     * 获取音量
     */
    public void getVolume() {
        UpnpActionRequest reqGetVolume = getVolume(getCurrentUDN());
        sendAction(reqGetVolume);
    }

    /**
     * The volume comes back through onEvent(UpnpActionResponse) as a forwarded WimoEvent, not
     * through onVolume.
     */
    private UpnpActionRequest getVolume(String currentUDN) {
        UpnpActionRequest setVolumeRequest = new UpnpActionRequest("GetVolume", RenderingControlServiceType, currentUDN);
        setVolumeRequest.addActionArgument("InstanceID", INSTANCEID);
        setVolumeRequest.addActionArgument("Channel", "Master");
        return setVolumeRequest;
    }
	
	/**
	 * 获取播放视频信息
	 */
	public void getMediaInfo() {
        UpnpActionRequest request = getMediaInfo(getCurrentUDN());
        sendAction(request);
	}

	private UpnpActionRequest getMediaInfo(String currentUDN) {
        UpnpActionRequest getMediaInfoRequest = new UpnpActionRequest("GetMediaInfo", AVTransportServiceType, currentUDN);
        getMediaInfoRequest.addActionArgument("InstanceID", INSTANCEID);
        return getMediaInfoRequest;
	}
	
	/**
	 * 跳转位置
	 * @param seekTime 目标时间, 如 00:00:48
	 */
	public void seek(String seekTime) {
        UpnpActionRequest reqSeek = seek(seekTime, getCurrentUDN());
        sendAction(reqSeek);
	}

	/**
	 * REL_TIME makes Target a time relative to the start of the track, in the form shown in the
	 * javadoc.
	 */
	private UpnpActionRequest seek(String seekTime, String currentUDN) {
        UpnpActionRequest seekRequest = new UpnpActionRequest("Seek", AVTransportServiceType, currentUDN);
        seekRequest.addActionArgument("InstanceID", INSTANCEID);
        seekRequest.addActionArgument("Unit", "REL_TIME");
        seekRequest.addActionArgument("Target", seekTime);
        return seekRequest;
    }
	
	/**
	 * 获取当前位置信息
	 */
	public void getPositionInfo() {
        UpnpActionRequest getPositionInfo = getPositionInfo(getCurrentUDN());
        sendAction(getPositionInfo);
    }

    private UpnpActionRequest getPositionInfo(String currentUDN) {
        UpnpActionRequest getPositionInfoRequest = new UpnpActionRequest("GetPositionInfo", AVTransportServiceType, currentUDN);
        getPositionInfoRequest.addActionArgument("InstanceID", INSTANCEID);
        return getPositionInfoRequest;
    }

    /**
     * The int is sent as its decimal string; for example, 35 becomes "35" for DesiredVolume.
     */
    public void setVolume(int mVolumeValue) {
        UpnpActionRequest reqSetVolume = setVolume(String.valueOf(mVolumeValue), getCurrentUDN());
        sendAction(reqSetVolume);
    }

    private UpnpActionRequest setVolume(String volume, String currentUDN) {
        UpnpActionRequest setVolumeRequest = new UpnpActionRequest("SetVolume", RenderingControlServiceType, currentUDN);
        setVolumeRequest.addActionArgument("InstanceID", INSTANCEID);
        setVolumeRequest.addActionArgument("Channel", "Master");
        setVolumeRequest.addActionArgument("DesiredVolume", volume);
        return setVolumeRequest;
    }

    //网络监听
    private BroadcastReceiver myNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if(!register) {
                    register(context);
                }
            } else {
                if(register) {
                    release(false);
                }
            }


        }

    };
}
