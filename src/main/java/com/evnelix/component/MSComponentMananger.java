/*
 * Reads the SDK config xml from assets to build a map from integer type keys to component entries,
 * then loads a parameter file for each distinct comp name. init must run before any lookup.
 * loadComponentInfo fills modules and returns the comp names, and loadComponentData turns each
 * name's parameter file into an MSConfigData kept in moduleDataList. The getters turn a type key
 * into an object by passing the stored name value to MSReflectUtils.getObject, and
 * getConfigData(String) returns the parameters saved for a comp name.
 */
package com.evnelix.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.evnelix.proxy.MSConfigData;
import com.evnelix.proxy.utils.MSAssetUtil;
import com.evnelix.proxy.utils.MSLog;
import com.evnelix.proxy.utils.MSReflectUtils;
import com.evnelix.proxy.utils.MSSdkPath;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class MSComponentMananger {
	public List<MSConfigData> moduleDataList;
	private static MSComponentMananger instance;
	public Map<Integer, MSComponentInfo> modules = new HashMap<Integer, MSComponentInfo>();
	private static final String Tag = "MSComponentMananger";

	public static final int MSKeyStat = 418100;
	public static final int MSKeyPayDF = 418200;
	public static final int MSKeyPayCM = 418201;
	public static final int MSKeyPayCU = 418202;
	public static final int MSKeyPayCT = 418203;
	public static final int MSKeyUser = 418300;
	public static final int MSKeyExit = 418400;
	public static final int MSKeyMore = 418500;
	public static final int MSKeyAppIsOnline = 418001;
    private static final int MSKeyExtra = 418600;
    private static final int MSKeyPromotionForFish = 418800;
    private static final int MSSDKParams = 418700;
    private static final int MSAdMob = 418900;

	/**
	 * Creates the single instance lazily. The second null check inside the class lock stops two
	 * racing threads from each creating one.
	 */
	public static MSComponentMananger getInstance() {
		if (instance == null) {
			synchronized (MSComponentMananger.class) {
				if (instance == null) {
					instance = new MSComponentMananger();
				}
			}
		}
		return instance;
	}

	public void init(Context context) {
		List<String> componentList = loadComponentInfo(context);
		loadComponentData(context, componentList);
	}

	private void loadComponentData(Context context, List<String> componentList) {
		if (moduleDataList == null) {
			moduleDataList = new ArrayList<MSConfigData>();
		}
		// The list is cleared on each call, so a repeated init replaces the parameter data.
		// modules is never cleared, so a repeated init overwrites matching keys but keeps the
		// others.
		moduleDataList.clear();
		// The list is null when the parser or the config file failed before any reading began, and
		// moduleDataList then stays empty.
		if (componentList != null) {
			Iterator<String> iterator = componentList.iterator();
			while (iterator.hasNext()) {
				String compName = iterator.next();
				addModuleData(context, compName);
			}
		}
	}

	private void addModuleData(Context context, String compName) {
		// For a comp name abc, the file read is abc_config.dat under the SDK asset path.
		MSConfigData msConfigData = getConfigData(context,
				compName + ParamsFile);
		// A file that cannot be opened gives null, and that comp gets no entry. A file that fails
		// partway still gives the params read before the error.
		if (msConfigData != null) {
			msConfigData.setCompName(compName);
			moduleDataList.add(msConfigData);
		}
	}

	private static final String ParamsFile = "_config.dat";

	/**
	 * xml parser
	 */
	/* Tag and attribute names used when parsing the component config xml */
	private static final String ModuleTag = "module";
	private static final String ModuleTagKey = "type";
	private static final String ModuleTagName = "comp";
	private static final String ModuleTagValue = "name";
	private static final String ParamTag = "param";
	private static final String ParamKey = "name";
	private static final String ParamValue = "value";

	/* Load the module entries of the sdk config file */
	private List<String> loadComponentInfo(Context context) {
		InputStream is = null;
		List<String> componentList = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			is = MSAssetUtil.open(context, MSSdkPath.getSdkConfigFileName());
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			componentList = new ArrayList<String>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagname = parser.getName();
					if (ModuleTag.equals(tagname)) {
						// key stays 0 if the type attribute is missing or is not an integer, and
						// such a module is skipped below.
						int key = 0;
						String value = null;
						String compName = null;
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							if (ModuleTagKey.equals(parser.getAttributeName(i))) {
								try {
									key = Integer.parseInt(parser
											.getAttributeValue(i));
									MSLog.w("key=" + key);
								} catch (Exception e) {
								}

							} else if (ModuleTagValue.equals(parser
									.getAttributeName(i))) {
								value = parser.getAttributeValue(i);
								MSLog.w("value=" + value);
							} else if (ModuleTagName.equals(parser.getAttributeName(i))) {
								compName = parser.getAttributeValue(i);
								MSLog.w("comp=" + compName);
							}
						}
						// Both a nonzero type and a non-empty name are required. A later module
						// with the same type replaces the earlier entry.
						if (key != 0 && !TextUtils.isEmpty(value)) {
							MSComponentInfo componentInfo = new MSComponentInfo(
									value, compName);
							modules.put(key, componentInfo);
							if (!TextUtils.isEmpty(compName)) {
								boolean flag = true;
								// The linear scan keeps each comp name once, in the order first
								// seen, even when several modules share it.
								Iterator<String> iterator = componentList.iterator();
								while (iterator.hasNext()) {
									String compstr = iterator.next();
									if (compName.equals(compstr)) {
										flag = false;
										break;
									}
								}
								if (flag) {
									componentList.add(compName);
								}
							}
						}
					}

					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			// On a parse error, the names collected so far are still returned, and modules keeps
			// the entries already added.
			MSLog.w(Tag, "loadComponentInfo err=" + e.toString());
			e.printStackTrace();
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		return componentList;
	}

	private Map<String, String> getAssetSdkConfig(Context context,
			String filename) {
		InputStream inputStream = null;
		Map<String, String> map = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			inputStream = MSAssetUtil.open(context, MSSdkPath.getSdkAssestPath()
					+ filename);
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			map = new HashMap<String, String>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagname = parser.getName();
					if (ParamTag.equals(tagname)) {
						String key = null;
						String value = null;
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							if (ParamKey.equals(parser.getAttributeName(i))) {
								key = parser.getAttributeValue(i);
							} else if (ParamValue.equals(parser
									.getAttributeName(i))) {
								value = parser.getAttributeValue(i);
							}
						}
						// Params with an empty name or value are dropped, and a repeated name
						// keeps its last value.
						if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
							map.put(key, value);
						}
					}
					break;
				}
				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return map;
	}

	private MSConfigData getConfigData(Context context, String filename) {
		MSConfigData msConfigData = null;
		Map<String, String> paramsMap = getAssetSdkConfig(context, filename);
		if (paramsMap != null) {
			msConfigData = new MSConfigData(paramsMap);
		}
		return msConfigData;
	}

	public String getValue(int key) {
		String value = null;
		if (null != modules) {
			// An unknown key gives null.
			MSComponentInfo componentInfo = modules.get(key);
			if (null != componentInfo) {
				value = componentInfo.getValue();
			}
		}
		return value;
	}

	public Object getObject(int key) throws Exception {
		MSLog.d(Tag, "key=" + key);
		MSLog.d(Tag, "value = " + getValue(key));
		// getValue is called again here. An absent key passes null on to MSReflectUtils.getObject.
		return MSReflectUtils.getObject(getValue(key));
	}

	public Object getStatComponent() throws Exception {
		return getObject(MSKeyStat);
	}

	public Object getPayComponent() throws Exception {
		return getObject(MSKeyPayDF);
	}

    public Object getUserComponent() throws Exception {
        return getObject(MSKeyUser);
    }

	public Object getExitComponent() throws Exception {
		return getObject(MSKeyExit);
	}

	public Object getMoreComponent() throws Exception {
		return getObject(MSKeyMore);
	}

    public Object getExtraComponent() throws Exception {
        return getObject(MSKeyExtra);
    }

    public Object getPromotionForFishComponent() throws Exception {
        return getObject(MSKeyPromotionForFish);
    }

    public Object getAdMobComponent() throws Exception {
        return getObject(MSAdMob);
    }
	// Pay component key is MSKeyPayDF plus the type; falls back to the default pay component
	public Object getPayComponent(int type) throws Exception {
		// type 0 gives 418200, the MSKeyPayDF key itself, and type 1 gives 418201, the MSKeyPayCM
		// key.
		int key = MSKeyPayDF + type;
		Object obj = null;
		try {
			obj = getObject(key);
		} catch (Exception e) {
		}
		// A failed or null lookup falls back to the MSKeyPayDF component. Any exception from that
		// fallback is not caught here.
		return null == obj ? getPayComponent() : obj;
	}

	public Object getPayComponent(Context context) throws Exception {
		// type is always 0, so this resolves the same key as getPayComponent(), and context is not
		// used.
		int type = 0;
		MSLog.w(Tag, "pay type=" + type);
		return getPayComponent(type);
	}

    public Object getSDKParamsComponent() throws Exception {
        return getObject(MSSDKParams);
    }

    public MSConfigData getConfigData(String compName) {
        MSConfigData msConfigData = null;
        // Returns the first entry whose comp name matches. It returns null when init has not run,
        // the name is empty, or no file was loaded for that name.
        if (moduleDataList != null && !TextUtils.isEmpty(compName)) {
            Iterator<MSConfigData> iterator = moduleDataList.iterator();
            while (iterator.hasNext()) {
                MSConfigData tempData = iterator.next();
                if (compName.equals(tempData.getCompName())) {
                    msConfigData = tempData;
                    break;
                }
            }
        }
        return msConfigData;
    }

}
