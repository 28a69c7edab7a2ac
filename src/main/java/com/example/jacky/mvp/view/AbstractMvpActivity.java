/*
 * Plain-Activity base with the same presenter wiring as the fragment bases. The store is restored
 * from the saved Bundle in onCreate and is given this activity as its view on each onResume. It is
 * saved back under the same key in onSaveInstanceState and cleared in onDestroy. Unlike the other
 * bases here, it is abstract and offers no getPresenter.
 */
package com.example.jacky.mvp.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.jacky.mvp.factory.PresenterFactory;
import com.example.jacky.mvp.presenter.Presenter;
import com.example.jacky.mvp.store.PresenterStore;

/*
*BaseActivity 可直接继承 指定泛型即可获取PresenterStore对象为加载Presenter 绑定做好现成的准备
*/
    public abstract class AbstractMvpActivity<V extends MvpView, P extends Presenter<V>> extends Activity {
      private PresenterStore<V, P> presenterStore = new PresenterStore<>(PresenterFactory.create(getClass()));

      @Override
      protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //恢复presenter
        if (null != savedInstanceState ) {
          presenterStore.restore(savedInstanceState.getBundle("presenter_save_key"));
        }
      }
      @Override
      protected void onResume() {
        super.onResume();
        // The unchecked cast erases to MvpView, so a subclass that does not implement it fails
        // here at runtime.
        presenterStore.attach((V) this); // 自动绑定
      }
      @Override
      protected void onDestroy() {
        super.onDestroy();
        presenterStore.clear();
      }
      @Override
      protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存presenter
        outState.putBundle("presenter_save_key", presenterStore.save());
      }
    }
