/*
 * Holds this client's HTTP server roots for development, test and release, each as a primary and
 * spare cluster built once when the object is created, and picks one through serverCluster from
 * the mutable networkEnvironment. A lovestar.server system property overrides that choice by
 * pointing every root at one local host. The nested Release, Test and Development classes only
 * group URL constants; their private constructors keep them from being instantiated.
 */
package com.ralnebex.inno.lovestar.client.javabehind.defer

import com.ralnebex.inno.lovestar.client.core.model.network.HttpServerCluster
import com.ralnebex.inno.lovestar.client.core.model.network.HttpServerConfig
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkEnvironment
import com.ralnebex.inno.lovestar.client.core.model.system.Config

object LbConfig : Config() {

    /**
     * Arguments per HttpServerConfig run service, upload, download, statistic; the release spare
     * is given Release.Primary.STATISTIC_API, which holds the same URL as
     * Release.Spare.STATISTIC_API.
     */
    private val RELEASE_SERVER_CLUSTER: HttpServerCluster = HttpServerCluster(
        HttpServerConfig(
            Release.Primary.SERVICE,
            Release.Primary.RESOURCE_UPLOAD,
            Release.Primary.RESOURCE_DOWNLOAD,
            Release.Primary.STATISTIC_API
        ),
        HttpServerConfig(
            Release.Spare.SERVICE,
            Release.Spare.RESOURCE_UPLOAD,
            Release.Spare.RESOURCE_DOWNLOAD,
            Release.Primary.STATISTIC_API
        )
    );

    private val TEST_SERVER_CLUSTER: HttpServerCluster = HttpServerCluster(
        HttpServerConfig(
            Test.Primary.SERVICE,
            Test.Primary.RESOURCE_UPLOAD,
            Test.Primary.RESOURCE_DOWNLOAD,
            Test.Primary.STATISTIC_API
        ),
        HttpServerConfig(
            Test.Spare.SERVICE,
            Test.Spare.RESOURCE_UPLOAD,
            Test.Spare.RESOURCE_DOWNLOAD,
            Test.Spare.STATISTIC_API
        )
    )

    private val DEV_SERVER_CLUSTER: HttpServerCluster = HttpServerCluster(
        HttpServerConfig(
            Development.Primary.SERVICE,
            Development.Primary.RESOURCE_UPLOAD,
            Development.Primary.RESOURCE_DOWNLOAD,
            Development.Primary.STATISTIC_API
        ),
        HttpServerConfig(
            Development.Spare.SERVICE,
            Development.Spare.RESOURCE_UPLOAD,
            Development.Spare.RESOURCE_DOWNLOAD,
            Development.Spare.STATISTIC_API
        )
    )

    /**
     * Defaults to TEST, so a process that never calls setNetworkEnvironment talks to the test
     * servers.
     */
    private var networkEnvironment: NetworkEnvironment = NetworkEnvironment.TEST

    fun getNetworkEnvironment(): NetworkEnvironment {
        return networkEnvironment;
    }

    /**
     * Affects only later reads of serverCluster; clusters already handed out keep pointing at the
     * old environment.
     */
    fun setNetworkEnvironment(environment: NetworkEnvironment) {
        networkEnvironment = environment
    }

    /**
     * The `lovestar.server` setting (host:port of the local server in stubs/server), or null.
     */
    @JvmStatic
    fun localServer(): String? = System.getProperty("lovestar.server")

    /**
     * Returns Http server cluster of current [networkEnvironment], or the local server's for every root.
     */
    val serverCluster: HttpServerCluster
        get() {
            localServer()?.let { "http://$it/" }?.let { return HttpServerCluster(HttpServerConfig(it, it, it, it), HttpServerConfig(it, it, it, it)) }
            // Any NetworkEnvironment value other than DEVELOPMENT and TEST falls to the release
            // cluster.
            return when (networkEnvironment) {
                NetworkEnvironment.DEVELOPMENT -> DEV_SERVER_CLUSTER
                NetworkEnvironment.TEST -> TEST_SERVER_CLUSTER
                else -> RELEASE_SERVER_CLUSTER
            }
        }

    /**
     * Defines [Release] server constants.
     */
    class Release private constructor() {
        /**
         * Release roots all use HTTPS; the spare differs from the primary in service, upload and
         * download hosts but shares the statistic host.
         */
        object Primary {
            const val SERVICE = "https://api.service.example/"
            const val RESOURCE_UPLOAD = "https://uapi.host.example/"
            const val RESOURCE_DOWNLOAD = "https://r.host.example/"
            const val STATISTIC_API = "https://logapi.host.example/"
        }

        object Spare {
            const val SERVICE = "https://api2.host.example/"
            const val RESOURCE_UPLOAD = "https://uapi2.host.example/"
            const val RESOURCE_DOWNLOAD = "https://r2.host.example/"
            const val STATISTIC_API = "https://logapi.host.example/"
        }
    }

    /**
     * Defines [Test] server constants.
     */
    class Test private constructor() {
        /**
         * Test primary and spare share the service and statistic roots and differ only in upload
         * and download hosts; only the service root uses HTTPS.
         */
        object Primary {
            const val SERVICE = "https://testapi.service.example/"
            const val RESOURCE_UPLOAD = "http://test.uapi.host.example/"
            const val RESOURCE_DOWNLOAD = "http://test.r.host.example/"
            const val STATISTIC_API = "http://testlogapi.host.example/"
        }

        object Spare {
            const val SERVICE = "https://testapi.service.example/"
            const val RESOURCE_UPLOAD = "http://test.uapi2.host.example/"
            const val RESOURCE_DOWNLOAD = "http://test.r2.host.example/"
            const val STATISTIC_API = "http://testlogapi.host.example/"
        }
    }

    /**
     * Defines [Development] server constants.
     */
    class Development private constructor() {
        /**
         * Same layout as Test: shared service and statistic roots, separate upload and download
         * hosts, HTTPS only for service.
         */
        object Primary {
            const val SERVICE = "https://devapi.service.example/"
            const val RESOURCE_UPLOAD = "http://dev.uapi.host.example/"
            const val RESOURCE_DOWNLOAD = "http://dev.r.host.example/"
            const val STATISTIC_API = "http://devlogapi.host.example/"

        }

        object Spare {
            const val SERVICE = "https://devapi.service.example/"
            const val RESOURCE_UPLOAD = "http://dev.uapi2.host.example/"
            const val RESOURCE_DOWNLOAD = "http://dev.r2.host.example/"
            const val STATISTIC_API = "http://devlogapi.host.example/"
        }
    }
}
