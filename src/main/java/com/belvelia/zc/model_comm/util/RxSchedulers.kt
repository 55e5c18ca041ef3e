/*
 * Supplies a reusable Observable transformer that runs upstream subscription work on the IO
 * scheduler and delivers emissions on the Android main thread.
 */
package com.belvelia.zc.model_comm.util

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.schedulers.Schedulers

class RxSchedulers {
    companion object {
        fun <T : Any>io2main():ObservableTransformer<T,T>{
            return ObservableTransformer {upstream->
                upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }
    }
}
