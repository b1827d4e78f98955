package com.ralnebex.inno.lovestar.client.core.factory;

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage;
import com.ralnebex.inno.lovestar.client.core.url.UrlCodecDef;
import com.ralnebex.inno.lovestar.client.core.util.Toolbox;

/**
 * <p>OOP提供很多好处，其中之一就是减少代码的依赖。但OOP本身的机制及一些设计模式的采用都在增加类和类之间的依赖，比如Inversion of Control就在类和类之间又加了一层实例管理
 * 层. 在手机和sim卡没有分离之前，如果没有SIM卡，手机就跟一个砖头没有任何区别，也就是说手机离开他依赖的环境就活不了了.那么我们也可以假定我们的软件就像手机一样，离开他所依赖的软件
 * 就什么事情也做不了，就像一堆无用的废铜烂铁.</p>
 *
 * <p>目前软件设计为四层架构:</p>
 * <p>1) 第一层为核心层, 不依赖任何平台, 定义所有的处理框架和业务逻辑;</p>
 *
 * <p>2) 第二层为核心层的依赖包, 提供平台需要提供的一些实现, 比如操作系统文件操作, xml解析, 加密等;</p>
 *
 * <p>3) 第三层为UI模块, 不同平台UI模块可以不同, 比如Windows桌面, Mac桌面, Android,iOS等;</p>
 *
 * <p>4) 第四层为DAO模块, 不同的程序可能不同, 比如我们有Windows桌面, Mac桌面, Android,iOS等,那么每个平台DAO层可能不一样, 由于OOP特性使得各平台的DAO动作一致,
 * <p>从而处理层只需要调用Dao接口,而不关心具体的实现平台, 同时同一个平台不同程序的同一个Dao接口也可以有不同的实现.</p>
 *
 * <p>所以假定我们的IM核心框架为一张白纸的话, 那么整个IM Client Sdk Windows平台就被一个"画"出来了,就像一个利润驱动的产品被用易落的白纸"画"出来了一样, 而且
 * 其附加值最大的就是系统的功能和结构.</p>
 *
 * <p>发现没有, 在IM核心框架层, 其各种业务服务需要做事情, 那么跟什么三层或者Presentation Layer什么的压根没有任何关系, 就像一个模型,没有必要分割, 只有为了系统为了适应不同的
 * 需求才把系统提出几层,四层只是我们的一种划分, 何必要分几层呢, 重视这种分层的必要性,我理解没有任何实际的意义.</p>
 *
 * <p>那么IM核心框架层依附的layer是什么东西呢, 就是一些跟系统相关的操作, 比如文件存储, 加密, xml等等东西, 但这些都是局部的东西, 而且每个业务服务很可能都会用到, 而且在大
 * <p>部分情况下我们会抽象出来我们自己的一层.</p>
 */
public final class CoreUtilityFactory {

	/**
	 * Static-only holder; the private constructor blocks instantiation.
	 */
	private CoreUtilityFactory() {
		super();
	}

	/**
	 * Each call goes back to Toolbox.getInstance(), so it returns whatever Toolbox holds at that
	 * moment; nothing is cached here.
	 */
	public static DatabaseStorage getDatabaseStorage() {
		return getToolbox().getDatabaseStorage();
	}

	public static UrlCodecDef getUrlCodec() {
		return getToolbox().getUrlCodec();
	}

	/**
	 * Single point for Toolbox lookup, used by every accessor above.
	 */
	private static Toolbox getToolbox() {
		return Toolbox.getInstance();
	}
}
