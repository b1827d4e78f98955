/*
 * Wraps callback-based network calls for editing the user's information and verifying a couple
 * binding code as RxJava observables. Each observable emits one inbound packet. A request is sent
 * only when its observable is subscribed, and each new subscription sends it again.
 */
package com.ralnebex.lovestar.modules.profile

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundEditMyInformationRequestData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundVerifyCoupleBindingCodePacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade
import com.ralnebex.lovestar.common.base.BaseRepository

import io.reactivex.Observable

class UpdateProfileRepository : BaseRepository() {

  fun sendChangeMyInformationRequest(data: HttpOutboundEditMyInformationRequestData): Observable<HttpInboundPacketData> {
    // The emitter forwards the single packet the callback delivers and then completes the stream.
    return Observable.create<HttpInboundPacketData> { emitter ->
      UserFacade.sendChangeMyInformationRequest(object : HttpCallback {
        override fun execute(data: HttpInboundPacketData) {
          emitter.onNext(data)
          emitter.onComplete()
        }
      }, data)
    }
  }

  fun sendVerifyCoupleBindingCodeRequest(code: Int): Observable<HttpInboundPacketData> {
    return Observable.create<HttpInboundPacketData> { emitter ->
      val data = HttpOutboundVerifyCoupleBindingCodePacketData(code)
      // This facade takes the packet before the callback, which is the opposite order to the user
      // facade call above.
      MeFacade.sendVerifyCoupleBindingCodeRequest(data, object : HttpCallback {
        override fun execute(data: HttpInboundPacketData) {
          emitter.onNext(data)
          emitter.onComplete()
        }
      })
    }
  }
}
