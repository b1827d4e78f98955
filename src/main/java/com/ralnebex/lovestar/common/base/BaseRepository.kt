/*
 * Empty abstract base, required as the repository type bound of BaseViewModel.
 */
package com.ralnebex.lovestar.common.base

abstract class BaseRepository {

}
