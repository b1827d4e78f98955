/*
 * Turns a FilterName constant into an IUrlFilter by reflectively instantiating the class that
 * constant carries. If the name is null or instantiation throws, it falls back to
 * DefaultUrlFilter. So create never returns null, and callers may call isNeedFilter and handle on
 * the result directly.
 */
package com.ralnebex.lovestar.utils.urlfilter;

import com.ralnebex.lovestar.utils.urlfilter.base.IUrlFilter;
import com.ralnebex.lovestar.utils.urlfilter.impl.DefaultUrlFilter;
import com.ralnebex.lovestar.utils.urlfilter.impl.DonutUrlFilter;
import com.ralnebex.lovestar.utils.urlfilter.impl.H5UrlFilter;

/**
 * 链接过滤器工厂
 * 对外提供访问接口
 */
public class UrlFilterFactory {

    /**
     * 获得过滤器制造商，
     * 公开如何获得原料（clazz），其原料属性自定义扩展
     */
    public enum FilterName {
        DONUT(DonutUrlFilter.class),

        // 纯H5页面过滤器，原料将被打开在webview中
        H5(H5UrlFilter.class),
        /**
         * The lone semicolon ends the constant list, so new constants can be added above it, each
         * with a trailing comma.
         */
        ;
        private final Class<? extends IUrlFilter> filterClazz;

        FilterName(Class<? extends IUrlFilter> filterClazz) {
            this.filterClazz = filterClazz;
        }

        public Class<? extends IUrlFilter> getFilterClazz() {
            return this.filterClazz;
        }
    }

    /**
     * 获得过滤器制造商
     * 公开
     */
    public static IUrlFilter create(FilterName name) {
        try {
            IUrlFilter urlFilter;
            if (name == null) {
                urlFilter = new DefaultUrlFilter();
            } else {
                // newInstance needs an accessible no-arg constructor; any failure, such as an
                // abstract class or a throwing constructor, is caught below.
                urlFilter = name.getFilterClazz().newInstance();
            }
            return urlFilter;
        } catch (Exception e) {
            e.printStackTrace();
            // 保险策略，防空指针
            return new DefaultUrlFilter();
        }
    }

}
