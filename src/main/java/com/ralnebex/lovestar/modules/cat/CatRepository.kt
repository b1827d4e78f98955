/*
 * Wraps each callback-based cat request on FeedCatFacade in an RxJava Observable, so callers can
 * chain and schedule the replies. Every method follows one pattern: Observable.create sends the
 * request when the Observable is subscribed to, and the HttpCallback pushes the single reply into
 * the emitter and then completes it. Nothing is sent before subscription, and each new
 * subscription sends the request again. The class holds no state, so the methods can be called in
 * any order.
 */
package com.ralnebex.lovestar.modules.cat

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.facade.FeedCatFacade
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.cat.HttpOutboundNoviceGuideScenePacketData
import com.ralnebex.lovestar.common.base.BaseRepository
import io.reactivex.Observable

/**
 * <p>小猫模块 Repository。
 */

class CatRepository : BaseRepository() {

    /**
     * Emits one reply per subscription; onComplete is reached only from the callback, so the
     * stream ends only once the facade calls execute.
     */
    fun sendGetCatDetails(): Observable<HttpInboundPacketData> {
        return Observable.create<HttpInboundPacketData> { emitter ->
            FeedCatFacade.sendGetIndexDetailsInfoRequest(object : HttpCallback {
                // Completing right after onNext keeps the stream single-valued, so downstream
                // operators such as flatMap or toList can finish.
                override fun execute(data: HttpInboundPacketData?) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }
            })
        }
    }

    /**
     * nickName goes to the facade unchanged; no length or empty check happens here.
     */
    fun sendEditCatName(nickName: String): Observable<HttpInboundPacketData> {
        return Observable.create<HttpInboundPacketData> { emitter ->
            FeedCatFacade.sendEditCatNicknameRequest(nickName, object : HttpCallback {
                override fun execute(data: HttpInboundPacketData?) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }
            })
        }
    }

    fun sendRemindGetCatFood():Observable<HttpInboundPacketData>{
        return Observable.create<HttpInboundPacketData> { emitter ->
            FeedCatFacade.sendRemindLoverCollectCatFoodRequest(object : HttpCallback {
                override fun execute(data: HttpInboundPacketData?) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }
            })
        }
    }

    /**
     * Because the request is sent on subscription, resubscribing (for example via retry) issues
     * another recall request.
     */
    fun sendRecallCat(): Observable<HttpInboundPacketData> {
        return Observable.create<HttpInboundPacketData> { emitter ->
            FeedCatFacade.sendRecallCatRequest(object : HttpCallback {
                override fun execute(data: HttpInboundPacketData?) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }
            })
        }
    }

    fun sendReceiveCatFood(): Observable<HttpInboundPacketData> {
        return Observable.create<HttpInboundPacketData> { emitter ->
            FeedCatFacade.sendReceiveCatFoodRequest(object : HttpCallback {
                override fun execute(data: HttpInboundPacketData?) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }
            })
        }
    }

    /**
     * The scene packet is built by the caller and forwarded as is.
     */
    fun sendAccomplishNewGuide(scene: HttpOutboundNoviceGuideScenePacketData):Observable<HttpInboundPacketData>{
        return Observable.create<HttpInboundPacketData> { emitter ->
            FeedCatFacade.sendNotifyNoviceGuideCompletedScenesRequest(scene,object :HttpCallback{
                override fun execute(data: HttpInboundPacketData?) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }
            })
        }
    }

    /**
     * timestamp is forwarded unchanged, so its unit must match what the facade expects.
     */
    fun sendEditLoveDay(timestamp:Long):Observable<HttpInboundPacketData>{
        return Observable.create<HttpInboundPacketData> { emitter ->
            FeedCatFacade.sendEditLoveTimeRequest(timestamp,object : HttpCallback{
                override fun execute(data: HttpInboundPacketData?) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }
            })
        }
    }

}
