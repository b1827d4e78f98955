/*
 * States that the binding-code request reports through loadingViewStateLiveData.
 */
package com.ralnebex.lovestar.modules.bind.showcode

enum class LoadingDataStatus {
	LOADING, FAILURE, SUCCESS
}
