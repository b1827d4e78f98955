/*
 * Dispatches article results from HTTP and socket packets to registered ArticleEventListener
 * objects, with one public fire overload per payload type. Each overload wraps its listener call
 * in a Callback and hands it to the private fire, which walks the queue in registration order. The
 * queue is private, so register and unregister are the only way to change it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.manager

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.article.SocketInboundRecommendArticlePacketData
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.ArticleEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundCheckDonutArticleUnreadCountPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundCreateArticlePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetArticleCategoryPacketData
import java.util.concurrent.ConcurrentLinkedQueue

object ArticleEventManager {
    /**
     * ConcurrentLinkedQueue tolerates register or unregister during a fire without a
     * ConcurrentModificationException. A listener added mid-fire may miss that event.
     */
    private val listeners = ConcurrentLinkedQueue<ArticleEventListener>()

    fun fire(data: HttpInboundCreateArticlePacketData) {
        fire(object : Callback<ArticleEventListener> {
            override fun execute(listener: ArticleEventListener) {
                listener.onCreateArticleResult(data)
            }
        })
    }

    /**
     * The unread-count result goes to onCheckUnreadReplyAndRejectResult, whose name does not
     * mirror the payload type, so look here when tracing that callback.
     */
    fun fire(data: HttpInboundCheckDonutArticleUnreadCountPacketData) {
        fire(object : Callback<ArticleEventListener> {
            override fun execute(listener: ArticleEventListener) {
                listener.onCheckUnreadReplyAndRejectResult(data)
            }
        })
    }

    fun fire(data: SocketInboundRecommendArticlePacketData) {
        fire(object : Callback<ArticleEventListener> {
            override fun execute(listener: ArticleEventListener) {
                listener.onReceivedRecommendArticle(data)
            }
        })
    }

    fun fire(data: HttpInboundGetArticleCategoryPacketData) {
        fire(object : Callback<ArticleEventListener> {
            override fun execute(listener: ArticleEventListener) {
                listener.onGetArticleCategory(data)
            }
        })
    }

    fun register(listener: ArticleEventListener) {
        if (!listeners.contains(listener)) {
            this.listeners.add(listener)
        }
    }

    /**
     * Removes one matching instance by equals and does nothing if the listener was never
     * registered.
     */
    fun unregister(listener: ArticleEventListener) {
        listeners.remove(listener)
    }

    /**
     * A Callback argument resolves to this private overload rather than the public payload ones.
     * Each listener runs inside its own try, so one that throws an Exception is logged and the
     * rest still receive the event.
     */
    private fun fire(callback: Callback<ArticleEventListener>) {
        listeners.forEach {
            try {
                callback.execute(it)
            } catch (ex: Exception) {
                Logger.log(ex)
            }
        }
    }
}
