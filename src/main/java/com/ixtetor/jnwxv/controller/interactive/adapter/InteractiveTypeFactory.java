/*
 * Hands out one layout proxy per node kind, building it on first request and returning the same
 * object afterwards. create checks the static map through takeMap and, on a miss, builds the proxy
 * and stores it with putMap, which picks the key from the object's type. takeMap also serves
 * direct lookups such as the adapter's clickRandom, and the map lives until clear empties it.
 */
package com.ixtetor.jnwxv.controller.interactive.adapter;

import com.ixtetor.bean.InteractiveEnum;
import com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy.InASupportingLayoutProxy;
import com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy.NarratorLayoutProxy;
import com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy.OptionNodeLayoutProxy;
import com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy.RandomNodeLayoutProxy;
import com.ixtetor.jnwxv.controller.interactive.adapter.layoutproxy.TheProtagonistLayoutProxy;

import java.util.Hashtable;
import java.util.Map;

/**
 * Caches one proxy per node kind, keyed by the class's simple name. The map is static, so
 * instances are shared by every adapter until the reading screen clears them when it closes.
 */
public class InteractiveTypeFactory {

    /**
     * Keys are the proxy classes' simple names, the same strings create and the adapter pass to
     * takeMap; Hashtable rejects null keys and values.
     */
    private static Map<String,ILayoutProxy> sProxyMap = new Hashtable<>();
    /**
     * aEnum must not be null, since switching on a null enum throws NullPointerException; the
     * adapter checks mEnumType first. Only these five kinds get a proxy, and any other value
     * yields null.
     */
    public static ILayoutProxy create(InteractiveEnum aEnum){
        ILayoutProxy aProxy = null;
        switch (aEnum){
                case InASupportingRoleLayout:  // 配角
                    if(takeMap(InASupportingLayoutProxy.class.getSimpleName()) == null){
                        aProxy = putMap(new InASupportingLayoutProxy());
                    }else{
                       aProxy =  takeMap(InASupportingLayoutProxy.class.getSimpleName());
                    }
                    break;
                case OptionNode: // 选项节点
                    if(takeMap(OptionNodeLayoutProxy.class.getSimpleName()) == null){
                        aProxy = putMap(new OptionNodeLayoutProxy());
                    }else{
                        aProxy =  takeMap(OptionNodeLayoutProxy.class.getSimpleName());
                    }
                    break;
            case RandomNode:  // 随机节点
                // Example: the first RandomNode bind finds nothing under the RandomNodeLayoutProxy
                // name, so it builds and stores a new proxy; every later RandomNode bind gets that
                // same object back until clear runs.
                if(takeMap(RandomNodeLayoutProxy.class.getSimpleName()) == null){
                    aProxy = putMap(new RandomNodeLayoutProxy());
                }else{
                    aProxy =  takeMap(RandomNodeLayoutProxy.class.getSimpleName());
                }
                break;
            case NarratorLayout: // 旁白
                if(takeMap(NarratorLayoutProxy.class.getSimpleName()) == null){
                    aProxy = putMap(new NarratorLayoutProxy());
                }else{
                    aProxy =  takeMap(NarratorLayoutProxy.class.getSimpleName());
                }
                break;
            case TheProtagonistLayout:   // 主角
                if(takeMap(TheProtagonistLayoutProxy.class.getSimpleName()) == null){
                    aProxy = putMap(new TheProtagonistLayoutProxy());
                }else{
                    aProxy =  takeMap(TheProtagonistLayoutProxy.class.getSimpleName());
                }
                break;
        }

        return aProxy;
    }


    /**
     * Returns its argument so create can cache and assign in one step; an object of none of the
     * five types is returned without being stored.
     */
    private static ILayoutProxy putMap(ILayoutProxy aILayoutProxy){
        if (aILayoutProxy instanceof InASupportingLayoutProxy){
            sProxyMap.put(InASupportingLayoutProxy.class.getSimpleName(),aILayoutProxy);
        }else if (aILayoutProxy instanceof OptionNodeLayoutProxy){
            sProxyMap.put(OptionNodeLayoutProxy.class.getSimpleName(),aILayoutProxy);
        }else if (aILayoutProxy instanceof RandomNodeLayoutProxy){
            sProxyMap.put(RandomNodeLayoutProxy.class.getSimpleName(),aILayoutProxy);
        }else if (aILayoutProxy instanceof NarratorLayoutProxy){
            sProxyMap.put(NarratorLayoutProxy.class.getSimpleName(),aILayoutProxy);
        }else if (aILayoutProxy instanceof TheProtagonistLayoutProxy){
            sProxyMap.put(TheProtagonistLayoutProxy.class.getSimpleName(),aILayoutProxy);
        }
        return aILayoutProxy;
    }

    /**
     * Drops every proxy, with the rows and callbacks it holds.
     */
    public static void clear() {
        // Afterwards the next bind of each kind builds a fresh proxy, and clickRandom finds
        // nothing until a random row is bound again.
        sProxyMap.clear();
    }

    /**
     * Returns null when nothing is cached under that name, including any name other than the five
     * simple names putMap uses.
     */
    public static ILayoutProxy takeMap(String simpleName) {
        return sProxyMap.get(simpleName);
    }
}
