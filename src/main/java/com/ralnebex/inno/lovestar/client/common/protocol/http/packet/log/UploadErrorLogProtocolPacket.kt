/*
 * Uploads error reports to the rpt/er endpoint as a JSON object whose msg key holds an array of
 * reports. Both uploadErrorReport overloads convert each report to JSON, record the ones that
 * converted in errorReports, and pass the object to sendRequest. With nothing to send they return
 * an empty cancellable task instead. putAdditionalInfoInResponseData hands the recorded reports to
 * the response object, which triggerEvent passes to the event manager. handleException only logs
 * the exception message.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.log

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.ErrorLogAgent
import com.ralnebex.inno.lovestar.client.common.datamodel.ErrorReport
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundUploadErrorReportPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.json.JSONAssembler
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Futures

@HttpRequest(url = "rpt/er")
@NotThreadSafe
class UploadErrorLogProtocolPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {
	/**
	 * Holds only reports that converted without error, collected across all uploads made on this
	 * instance.
	 */
	private val errorReports: MutableList<ErrorReport> = ArrayList()

	override fun createInboundData() {
		inboundData = HttpInboundUploadErrorReportPacketData()
	}

	override fun handleException(data: String, ex: Exception) {
		Logger.error(ex.message)
	}

	override fun putAdditionalInfoInResponseData() {
		(inboundData as HttpInboundUploadErrorReportPacketData).reports = this.errorReports
	}

	@Suppress("UselessCallOnNotNull")
	override fun triggerEvent() {
		httpEventManager.onUploadErrorLogPacketReceivedEvent(
			inboundData as HttpInboundUploadErrorReportPacketData
		)
	}

	fun uploadErrorReport(firstIndex: Int, count: Int): CancellableFuture {
		val errorReports = ErrorLogAgent.getErrorReportList(firstIndex, count)
		// A null or empty list from ErrorLogAgent skips the request entirely and falls through to
		// the empty task.
		if (!errorReports.isNullOrEmpty()) {
			val jsonArray = JSONUtil.createJsonArray()
			errorReports.forEach { report ->
				try {
					val jsonStr = JSONAssembler.toJson(report)
					jsonArray.put(JsonFactory.createJsonObject(jsonStr))
					// Added only after both conversions succeed. A report that throws is logged
					// and skipped while the others are still sent, for example 3 reports with one
					// failing give a msg array of 2.
					this.errorReports.add(report)
				} catch (e: Exception) {
					Logger.log(e)
				}
			}

			val jsonObject = JsonFactory.createJsonObject()
			jsonObject.put("msg", jsonArray)
			// Sent even if every report failed, in which case msg is an empty array.
			return sendRequest(jsonObject)
		}
		return Futures.emptyCancellableTask()
	}

	fun uploadErrorReport(report: ErrorReport?): CancellableFuture {
		// Only a null report avoids a request.
		if (report != null) {
			val jsonArray = JSONUtil.createJsonArray()
			try {
				val jsonStr = JSONAssembler.toJson(report)
				jsonArray.put(JsonFactory.createJsonObject(jsonStr))
				this.errorReports.add(report)
			} catch (e: Exception) {
				Logger.log(e)
			}

			val jsonObject = JsonFactory.createJsonObject()
			jsonObject.put("msg", jsonArray)
			// If conversion threw, the request still goes out with an empty msg array and the
			// report is not recorded.
			return sendRequest(jsonObject)
		}
		return Futures.emptyCancellableTask()
	}
}
