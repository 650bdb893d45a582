/*
 * Loads social agent classes named in extension XML configs, creates them by reflection, and
 * forwards Activity lifecycle events and feature requests to them. On the first activityOnCreate,
 * init calls loadConfig to fill the static class-name list. It then calls registerAgent for each
 * name and reads an assets XML to pick defaultAgentType. An agent joins the agents list only when
 * its own init completion runnable runs, and feature methods find agents by getType() through
 * getAgent, many of them after posting to the main thread. A separate appid slot holds
 * WxConfigCallback instances in a queue until setWxAppid supplies a value.
 */
package com.Oo.oo.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.gameplugin.api.agent.SocialAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import framework.core.base.app.config.ConfigStore;
import app.sdk.bootstrap.SdkManager;
import framework.core.base.common.util.ExtensionConfigReader;
import app.assets.LogHelper;
import framework.core.base.common.util.MainThreadPoster;
import framework.core.social.SocialCallback;
import framework.core.social.SocialResult;
import framework.core.social.WxConfigCallback;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class SocialManager {

    /**
     * Class names from the last successful loadConfig pass; it is cleared before each parse and
     * read by init to drive registerAgent.
     */
    private static final List<String> agentClassNames = new ArrayList<String>();
    /**
     * Lazily created by getInstance without locking.
     */
    private static SocialManager instance = null;
    /**
     * Agents in the order their init completion runnables ran; getAgent scans this list, so for
     * duplicate types the earliest agent wins.
     */
    private List<SocialAgent> agents = new ArrayList<>();
    /**
     * Set to true before any loading, so init does its work once even if loading throws.
     */
    private boolean initialized = false;

    /**
     * Type used by getDefaultAgent; 0 until init sets it to 1 or to a value from the assets file.
     */
    private int defaultAgentType = 0;

    /**
     * Volatile, so a value written by setWxAppid on one thread is seen by registerWxConfigCallback
     * on another.
     */
    private volatile String wxAppid;

    /**
     * Created on the first registerWxConfigCallback call and stays null until then;
     * flushWxConfigCallbacks treats null and empty the same way.
     */
    private CopyOnWriteArrayList<WxConfigCallback> wxConfigCallbacks;

    /**
     * Static accessor that the anonymous completion runnable in registerAgent uses to reach the
     * agents list.
     */
    public static List getAgents(SocialManager socialManager) {
        return socialManager.agents;
    }

    /**
     * Gives the current wxAppid to every queued callback and removes each one as it goes, so a
     * callback fires only once per flush. Removing during the for-each works because a
     * CopyOnWriteArrayList iterator walks a snapshot and does not throw
     * ConcurrentModificationException.
     */
    private void flushWxConfigCallbacks() {
        synchronized (SocialManager.class) {
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                LogHelper.logWarn(StringDecryptor.decrypt(new byte[]{}, 205), StringDecryptor.decrypt(new byte[]{}, 126));
                return;
            }
            for (WxConfigCallback callback : wxConfigCallbacks) {
                callback.onAppidReady(wxAppid);
                wxConfigCallbacks.remove(callback);
            }
        }
    }

    /**
     * Reads a config path from ConfigStore, gets XML strings through ExtensionConfigReader, and
     * takes the text of the first element with a given tag from each document as an agent class
     * name. A null context returns before the list is cleared, so earlier names are kept.
     */
    private void loadConfig(Context context) {
        LogHelper.logDebug(StringDecryptor.decrypt(new byte[]{}, 95), StringDecryptor.decrypt(new byte[]{}, 119));
        if (context == null) return;

        // Cleared so that calling this again does not register the same class names twice.
        agentClassNames.clear();
        try {
            String configPath = ConfigStore.getInstance().getValue(StringDecryptor.decrypt(new byte[]{}, 29));

            LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 113), StringDecryptor.decrypt(new byte[]{}, 51) + configPath);
            // Each entry is one whole XML document; the loop below parses them one by one.
            List<String> xmlStrings = ExtensionConfigReader.readConfigs(context, configPath);
            LogHelper.logDebug(StringDecryptor.decrypt(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 63) + xmlStrings);
            // 收集每份配置中的组件类名
            if (xmlStrings != null && xmlStrings.size() != 0) {
                for (String xml : xmlStrings) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    // getBytes() uses the platform default charset to turn the string back into
                    // bytes for the parser.
                    Document doc = builder.parse(new ByteArrayInputStream(xml.getBytes()));
                    Element root = doc.getDocumentElement();

                    if (root == null) continue;
                    LogHelper.logDebug(StringDecryptor.decrypt(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 242));
                    // item(0) returns null when the tag is absent, so documents without it add no
                    // class name.
                    Element classNameElement = (Element) root.getElementsByTagName(StringDecryptor.decrypt(new byte[]{}, 95)).item(0);
                    if (classNameElement != null) {
                        agentClassNames.add(classNameElement.getTextContent());
                        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 101), StringDecryptor.decrypt(new byte[]{}, 169) + classNameElement.getTextContent());
                    }
                }
            } else {
                LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 102), StringDecryptor.decrypt(new byte[]{}, 195));
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 149), StringDecryptor.decrypt(new byte[]{}, 80));
            throw e;
        }
        LogHelper.logDebug(StringDecryptor.decrypt(new byte[]{}, 172), StringDecryptor.decrypt(new byte[]{}, 53));
    }

    /**
     * Loads the named class with this class's loader, creates it through its no-arg constructor if
     * it implements SocialAgent, and calls agent.init with the SDK context. Until the completion
     * runnable runs, the agent is missing from getAgent lookups and lifecycle forwarding. A
     * failure to load or create the class ends registration for that name without adding anything.
     */
    private void registerAgent(final String className) {

        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 1) + className);

        if (className == null) {
            return;
        }

        final Class<SocialAgent> classType = SocialAgent.class;
        ClassLoader loader = getClass().getClassLoader();
        try {
            Class<?> cls = loader.loadClass(className);
            // Classes that do not implement SocialAgent are skipped without a log entry.
            if (classType.isAssignableFrom(cls)) {
                final SocialAgent agent = (SocialAgent) cls.newInstance();
                LogHelper.logDebug(StringDecryptor.decrypt(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 204));
                agent.init(SdkManager.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 229) + className);
                        // The agent is added to the list only here, after it reports that init is
                        // complete.
                        getAgents(SocialManager.this).add(agent); // manager加入agent对象
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the single shared instance on first use; the methods below reach agents through it.
     */
    public static SocialManager getInstance() {
        if (instance == null) {
            instance = new SocialManager();
        }
        return instance;
    }

    /**
     * Like the other activityOn methods, forwards the call to each registered agent in list order.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        for (SocialAgent agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (SocialAgent agent : agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * Runs init before forwarding, so the first onCreate reaches agents whose init completion has
     * already run by this point.
     */
    public void activityOnCreate(Activity activity) {
        init();
        for (SocialAgent agent : agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SocialAgent agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {

        for (SocialAgent agent : agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle savedInstanceState) {
        for (SocialAgent agent : agents) {
            agent.onSaveInstanceState(activity, savedInstanceState);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onStop(activity);
        }
    }

    /**
     * Forwards onStart to each registered agent.
     */
    public void activityonStart(Activity activity) {
        for (SocialAgent agent : agents) {
            agent.onStart(activity);
        }
    }

    /**
     * Passes the request to the agent of the given type; does nothing when no agent has that type.
     */
    public void askPeopleForSomething(int request, String[] permissions, String ssid, String name, int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.askPeopleForSomething(request, permissions, ssid, name, new SocialCallback() {
                @Override
                public void onResult(SocialResult result) {
                    result.setData(new HashMap<String, String>());
                    throw null;
                }
            });
        }
    }

    /**
     * Linear scan that returns the first agent whose getType() equals type, or null when none
     * matches.
     */
    public SocialAgent getAgent(int type) {
        for (SocialAgent a : agents) {
            if (a.getType() == type) {
                return a;
            }
        }
        return null;
    }

    /**
     * Returns null when defaultAgentType matches no registered agent, for example while it is
     * still 0 before init.
     */
    public SocialAgent getDefaultAgent() {
        return getAgent(defaultAgentType);
    }

    /**
     * Returns null when no agent of this type exists or the agent has no login result.
     */
    public HashMap<String, String> getLoginResult(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            SocialResult result = agent.getLoginResult();
            if (result != null) {
                result.setData(new HashMap<String, String>());
                throw null;
            }
        }
        return null;
    }

    public HashMap<String, String> getUserInfo(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            SocialResult result = agent.getUserInfo();
            if (result != null) {
                result.setData(new HashMap<String, String>());
                throw null;
            }
        }
        return null;
    }

    /**
     * Locked on this, so concurrent callers cannot both see initialized as false. Registration
     * happens before the default type is chosen.
     */
    public void init() {
        synchronized (this) {
            if (!initialized) {
                initialized = true;
                loadConfig(SdkManager.getInstance().getContext());
                for (String cls : agentClassNames) {
                    registerAgent(cls);
                }
                Context context = SdkManager.getInstance().getContext();

                // Default set before the assets file is read, so a missing or unreadable file, an
                // absent tag, or unmatched text all leave the value at 1.
                defaultAgentType = 1;

                // 按assets配置确定默认组件类型
                try {
                    // Opens a fixed assets file; any exception from here to the end of the block
                    // is dropped and the default of 1 is kept.
                    InputStream file = context.getAssets().open(StringDecoder.decode(new byte[]{}, 132));
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder documentBuilder = factory.newDocumentBuilder();
                    Document document = documentBuilder.parse(file);
                    Element root = document.getDocumentElement();
                    if (root != null) {
                        Element typeElement = (Element) root.getElementsByTagName(StringDecryptor.decrypt(new byte[]{}, 125)).item(0);
                        if (typeElement != null) {
                            String text = typeElement.getTextContent();
                            // Case-insensitive match of the tag text against four strings that map
                            // to types 1 to 4; for example, text equal to the third string gives
                            // 3, and text matching none leaves 1.
                            if (text.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 15))) {
                                defaultAgentType = 1;
                            } else if (text.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, 185))) {
                                defaultAgentType = 2;
                            } else if (text.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 136))) {
                                defaultAgentType = 3;
                            } else if (text.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 96))) {
                                defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Posted to the main thread. The request is ignored when params is null or one key is missing;
     * otherwise the agent type is parsed from another key's value with Integer.parseInt.
     */
    public void invite(final HashMap<String, String> params) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                if (params == null || params.get(StringDecoder.decode(new byte[]{}, 187)) == null) {
                    return;
                }
                // A value that is not a number throws NumberFormatException inside the posted
                // runnable.
                int agentType = Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 124)));
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.invite(params, new SocialCallback() {

                        @Override
                        public void onResult(SocialResult result) {
                        }
                    });
                }
            }
        });
    }

    /**
     * 邀请是否可用
     */
    public Boolean inviteEnable(final HashMap<String, String> params) {
        // Runs on the calling thread, unlike invite; returns false for null params, a missing key,
        // or an unknown agent type.
        if (params == null || params.get(StringDecoder.decode(new byte[]{}, 3)) == null) {
            return false;
        }
        int agentType = Integer.parseInt(params.get(StringDecryptor.decrypt(new byte[]{}, 81)));
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.inviteEnable();
        }
        return false;
    }

    /**
     * False when no agent of this type is registered, whatever that agent's own state would be.
     */
    public boolean isInited(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    /**
     * False when no agent of this type is registered.
     */
    public boolean isLogined(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    /**
     * False when no agent of this type is registered.
     */
    public boolean isSupportSocialAgent(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isSupport();
        }
        return false;
    }

    /**
     * Does nothing when no agent of this type is registered.
     */
    public void launchMiniProgram(int type, String userName, String path) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.launchMiniProgram(userName, path);
        }
    }

    /**
     * Acts only when fromAppType is 3 and does nothing otherwise.
     */
    public void launchPage(int fromAppType, String fullUrl, String h5Url) {
        if (fromAppType == 3) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is not installed,
                // which sends control to the catch branch and its URI built from h5Url.
                SdkManager.getInstance().getContext().getPackageManager().getPackageInfo(StringDecryptor.decrypt(new byte[]{}, 164), 0);
                Uri uri = Uri.parse(StringDecryptor.decrypt(new byte[]{}, 178) + fullUrl);
                // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the SDK
                // context rather than on an Activity.
                Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{}, 81), uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SdkManager.getInstance().getContext().startActivity(intent);
            } catch (Exception e) {
                Uri uri = Uri.parse(StringDecryptor.decrypt(new byte[]{}, 223) + h5Url);
                Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{}, 231), uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SdkManager.getInstance().getContext().startActivity(intent);
            }
        }
    }

    /**
     * Posts to the main thread and does nothing when no agent of this type is registered.
     */
    public void login(final int agentType) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(new SocialCallback() {
                        @Override
                        public void onResult(SocialResult result) {
                            result.setData(new HashMap<String, String>());
                            throw null;
                        }
                    });
                }
            }
        });
    }

    /**
     * Same as the single-argument login, but passes loginType through to the agent.
     */
    public void login(final int agentType, final int loginType) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(loginType, new SocialCallback() {
                        @Override
                        public void onResult(SocialResult result) {
                            result.setData(new HashMap<String, String>());
                            throw null;
                        }
                    });
                }
            }
        });
    }

    /**
     * When no agent exists, the caller's callback gets null on the main thread, so callers must
     * handle a null result.
     */
    public void login(final int agentType, final SocialCallback callback) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Posts to the main thread; unknown types are ignored.
     */
    public void logout(final int agentType) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    /**
     * Posts to the main thread; unknown types are ignored.
     */
    public void openApplication(final int agentType) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Always looks up agent type 1 and calls the callback with null when that agent is absent.
     */
    public void openWxCustomer(final String path, final String id, final SocialCallback callback) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(path, id, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Creates the queue even when callback is null. If an appid is already set, the callback runs
     * at once on the calling thread and is not queued.
     */
    public void registerWxConfigCallback(WxConfigCallback callback) {
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }

        if (callback == null) {
            return;
        }

        if (!TextUtils.isEmpty(wxAppid)) {
            callback.onAppidReady(wxAppid);
        } else {
            wxConfigCallbacks.add(callback);
        }
    }

    public void setUserInfo(int type, HashMap<String, String> userdata) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.setUserInfo(userdata);
        }
    }

    /**
     * Stores the value before flushing, so queued callbacks receive it; a null or empty value is
     * still passed to them.
     */
    public void setWxAppid(final String wxAppid) {
        this.wxAppid = wxAppid;

        flushWxConfigCallbacks();
    }

    /**
     * Same key check and Integer.parseInt type parsing as invite, run on the main thread.
     */
    public void share(final HashMap<String, String> params) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                // Requests with null params or a missing key return before any agent lookup.
                if (params == null || params.get(StringDecryptor.decrypt(new byte[]{}, 205)) == null) {
                    return;
                }
                int agentType = Integer.parseInt(params.get(StringDecryptor.decrypt(new byte[]{}, 107)));
                SocialAgent agent = getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.share(params, new SocialCallback() {

                        @Override
                        public void onResult(SocialResult result) {
                            if (result != null) {
                                result.getCode();
                                throw null;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * updateType为0时不带类型更新，否则按updateType更新
     *
     * @param type
     * @param updateType
     */
    public void updateUserInfo(final int type, final int updateType) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(type);
                if (agent != null) {
                    // An updateType of 0 selects the agent overload that takes no type; any other
                    // value is passed through.
                    if (updateType == 0) {
                        agent.updateUserInfo(new SocialCallback() {
                            @Override
                            public void onResult(SocialResult result) {
                                result.setData(new HashMap<String, String>());
                                throw null;
                            }
                        });
                    } else {
                        agent.updateUserInfo(new SocialCallback() {
                            @Override
                            public void onResult(SocialResult result) {
                                result.setData(new HashMap<String, String>());
                                throw null;
                            }
                        }, updateType);
                    }
                }
            }
        });
    }

    /**
     * Like login with a callback: a missing agent produces callback.onResult(null) on the main
     * thread.
     */
    public void updateUserInfo(final int type, final SocialCallback callback) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }
}
