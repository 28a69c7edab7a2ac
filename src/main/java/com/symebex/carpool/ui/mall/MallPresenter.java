/*
 * Presenter for the points mall screens: each public method adds the cached user's id as "uid" to
 * a request map, passes it to one MallApi call, and forwards the outcome to the attached MallView
 * through showResult. onCreate must run first, because it loads the Integral object that every
 * request reads the id from. Success payloads reach showResult as data objects. Failures arrive as
 * a String: either the server's error message or a fixed marker such as "emptyList" or "30003",
 * chosen by matching that message against localized error strings. fetchSignedData instead
 * receives an encrypted JSON envelope and decrypts it itself, and each showResult call is guarded
 * by a getView() null check so replies with no attached view are dropped.
 */
package com.symebex.carpool.ui.mall;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.symebex.carpool.R;
import com.symebex.carpool.base.MyApplication;
import com.symebex.carpool.bean.BaseBean;
import com.symebex.carpool.bean.CallBackBean;
import com.symebex.carpool.bean.CreatOrderBean;
import com.symebex.carpool.bean.GetDoublePointBean;
import com.symebex.carpool.bean.GetPrizeBean;
import com.symebex.carpool.bean.GiftListBean;
import com.symebex.carpool.bean.Integral;
import com.symebex.carpool.bean.ListWaitBean;
import com.symebex.carpool.bean.MallGiftHistoryBean;
import com.symebex.carpool.bean.MallHistoryBean;
import com.symebex.carpool.bean.MyPointHistoryBean;
import com.symebex.carpool.bean.OrderDetailBean;
import com.symebex.carpool.bean.PeriodBean;
import com.symebex.carpool.bean.PointInfo;
import com.symebex.carpool.callback.TypedCallback;
import com.symebex.carpool.callback.ToastDialogTypedCallback;
import com.symebex.carpool.utils.CacheManager;
import com.example.jacky.base.JackBaseApplication;
import com.example.jacky.common_utils.crypto.AesUtils;
import com.example.jacky.common_utils.crypto.EncodingUtils;
import com.example.jacky.common_utils.encryption.PatternUtil;
import com.example.jacky.http.callback.StringCallback;
import com.example.jacky.http.model.HttpHeaders;
import com.example.jacky.http.model.Response;
import com.example.jacky.mvp.presenter.Presenter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MallPresenter extends Presenter<MallView> {

  /**
   * User and points data read from the cache in onCreate; it is null until then, and each request
   * method dereferences getUser().getId() on it, so none of them may run before onCreate.
   */
  public Integral integral;
  /**
   * Shared request layer; each method below picks one of its endpoints and supplies its own typed
   * callback for the reply.
   */
  MallApi model = new MallApi();

  @Override
  public void onCreate(@Nullable Bundle savedState) {
    // The base setup runs before the cached Integral is looked up under the key "Integral", so a
    // fresh lookup replaces any earlier value on each onCreate.
    super.onCreate(savedState);
    //初始化数据对象
    integral =
        CacheManager.getInstance().getObject(Integral.class, "Integral");
  }

  /**
   * Requests the prize list through the raw-string variant and decodes the reply itself; "uid" is
   * written into the caller's map, overwriting any existing entry. Only onSuccess is overridden,
   * so this class sends nothing to the view when the request itself fails.
   */
  public void fetchSignedData(Map<String, Object> params) {
    params.put("uid", integral.getUser().getId());
    model.loadPrizeListWithCallback(params, new StringCallback() {
      @Override public void onSuccess(Response<String> response) {
        // The body is a JSON envelope whose value field holds the encrypted payload; a body that
        // Gson parses to null, such as an empty one, takes the else branch below.
        CallBackBean callBackBean = new Gson().fromJson(response.body(), CallBackBean.class);
        if (callBackBean != null) {
          // Decryption pipeline: decode the value field to bytes, AES-decrypt them with the fixed
          // key and IV bytes, build a String with the platform default charset, then pass it
          // through PatternUtil.excludeUselessCode before any JSON parsing.
          try {
            //解密
            String decrypt = PatternUtil.excludeUselessCode(new String(
                AesUtils.decrypt(
                    EncodingUtils.decode(callBackBean.getValue()),
                    "AES_KEY_PLACEHOLDER".getBytes(),"AES_IV_PLACEHOLDER".getBytes())));
            // Only a code of exactly "0" counts as success and carries its payload under "data";
            // any other code, including a missing one read as "", is shown through its "desc"
            // text.
            if (new JSONObject(decrypt).optString("code").equals("0")) {
              // fastjson turns the data object into a Map, and a Map argument selects the
              // Object... overload of showResult rather than the String one.
              Map<String, Object> map = JSON.parseObject(new JSONObject(decrypt).optString("data"), Map.class);
              if (getView()!=null) {
                getView().showResult(map);
              }
            }else {
              if (getView()!=null) {
                // A String argument resolves to showResult(String), the error and marker path of
                // the view.
                getView().showResult(new JSONObject(decrypt).optString("desc"));
              }
            }
          } catch (Exception e) {
            // Any decode, decrypt or JSON failure lands here and is reported as the generic
            // network error text.
            e.printStackTrace();
            if (getView()!=null) {
              getView().showResult(MyApplication.getInstance().getResources().getString(R.string.sys_network_error));
            }
          }
        }else{
          if (getView()!=null) {
            // Same error text as the catch branch, but resolved through the top activity instead
            // of the application resources.
            getView().showResult(JackBaseApplication.getInstance().getTopActivity().getString(R.string.sys_network_error));
          }
        }
      }
    });
  }

  /**
   * 加载待开奖列表
   */
  public void loadWaitList() {
    // Builds its own map, so type is always "1"; reloadWaitList takes a caller-built map instead.
    Map<String, Object> params = new HashMap<>();
    params.put("type", "1");
    params.put("uid", integral.getUser().getId());
    model.loadPrizeList(params, new TypedCallback<BaseBean<ListWaitBean>>() {
      @Override public void onSuccess(Response<BaseBean<ListWaitBean>> response) {
        // getList() unwraps ListWaitBean, so the view receives the list itself, not the wrapper.
        if (getView() != null) getView().showResult(response.body().data.getList());
      }

      @Override
      public void onError(Response<BaseBean<ListWaitBean>> response) {
        if (getView() != null) {
          // Errors are recognised by comparing the exception message with the localized http_20002
          // text; a match becomes the "emptyList" marker, and any other message is passed on
          // verbatim.
          if (response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.http_20002))) {
            getView().showResult("emptyList");
          }else {
            getView().showResult(response.getException().getMessage());
          }
        }
      }
    });
  }

  /**
   * Only success is handled here, so for a failed reload this class sends no showResult to the
   * view.
   */
  public void reloadWaitList(Map<String,Object> params) {
    params.put("uid", integral.getUser().getId());
    model.loadPrizeList(params, new TypedCallback<BaseBean<ListWaitBean>>() {
      @Override
      public void onSuccess(Response<BaseBean<ListWaitBean>> response) {
      if (getView()!=null) getView().showResult(response.body().data.getList());
      }
    });
  }

  /**
   * Pages through the goods list with nextToken; the whole GiftListBean goes to the view, unlike
   * loadWaitList, which unwraps its list.
   */
  public void loadGiftList(String nextToken) {
    Map<String, Object> params = new HashMap<>();
    params.put("nextToken", nextToken);
    params.put("uid", integral.getUser().getId());
    model.loadGoodsList(params, new TypedCallback<BaseBean<GiftListBean>>() {
      @Override public void onSuccess(Response<BaseBean<GiftListBean>> response) {
        if (getView()!=null) {
          getView().showResult(response.body().data);
        }
      }

      @Override
      public void onError(Response<BaseBean<GiftListBean>> response) {
        // Runs the base callback's error handling first, then maps the http_20002 message to
        // "emptyList" as loadWaitList does.
        super.onError(response);
        if (getView()!=null) {
          if (response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.http_20002))) {
            getView().showResult("emptyList");
          }else {
            getView().showResult(response.getException().getMessage());
          }
        }
      }
    });
  }

  /**
   * Same endpoint as loadGiftList with a caller-built map, but without the empty-list mapping: an
   * http_20002 error reaches the view as its raw message.
   */
  public void refreshGiftList(Map<String, Object> params) {
    params.put("uid", integral.getUser().getId());
    model.loadGoodsList(params, new TypedCallback<BaseBean<GiftListBean>>() {
      @Override public void onSuccess(Response<BaseBean<GiftListBean>> response) {
        if (getView()!=null) {
          getView().showResult(response.body().data);
        }
      }
      @Override
      public void onError(Response<BaseBean<GiftListBean>> response) {
        super.onError(response);
        if (getView()!=null) {
          getView().showResult(response.getException().getMessage());
        }
      }
    });
  }

  /**
   * Success passes the whole PointInfo; failure passes the exception message after the base error
   * handling.
   */
  public void loadPointInfo(Map<String, Object> params) {
    params.put("uid", integral.getUser().getId());
    model.loadAccountInfo(params, new TypedCallback<BaseBean<PointInfo>>() {
      @Override public void onSuccess(Response<BaseBean<PointInfo>> response) {
        if (getView()!=null) {
          getView().showResult(response.body().data);
        }
      }
      @Override
      public void onError(Response<BaseBean<PointInfo>> response) {
        super.onError(response);
        if (getView()!=null) {
          getView().showResult(response.getException().getMessage());
        }
      }
    });
  }

  /**
   * Sends the request through joinDoublePoint and reports the resulting GetDoublePointBean, or the
   * raw error message.
   */
  public void loadDoublePoint(Map<String, Object> params) {
    params.put("uid", integral.getUser().getId());
    model.joinDoublePoint(params, new TypedCallback<BaseBean<GetDoublePointBean>>() {
      @Override public void onSuccess(Response<BaseBean<GetDoublePointBean>> response) {
        if (getView()!=null) {
          getView().showResult(response.body().data);
        }
      }
      @Override
      public void onError(Response<BaseBean<GetDoublePointBean>> response) {
        super.onError(response);
        if (getView()!=null) {
          getView().showResult(response.getException().getMessage());
        }
      }
    });
  }


  public void loadWaitItem(Map<String, Object> params) {
    params.put("uid", integral.getUser().getId());
    // Uses ToastDialogTypedCallback rather than TypedCallback, and the reply is a single ListBean
    // item instead of a list.
    model.queryPrizes(params, new ToastDialogTypedCallback<BaseBean<ListWaitBean.ListBean>>() {
      @Override public void onSuccess(Response<BaseBean<ListWaitBean.ListBean>> response) {
        if (getView()!=null) {
          getView().showResult(response.body().data);
        }
      }
      @Override
      public void onError(Response<BaseBean<ListWaitBean.ListBean>> response) {
        super.onError(response);
        if (getView()!=null) {
          getView().showResult(response.getException().getMessage());
        }
      }
    });
  }

  public void loadPrize(Map<String, Object> params) {
    params.put("uid", integral.getUser().getId());
    model.loadWinners(params, new TypedCallback<BaseBean<GetPrizeBean>>() {
      @Override public void onSuccess(Response<BaseBean<GetPrizeBean>> response) {
        if (getView()!=null) {
          getView().showResult(response.body().data);
        }
      }
      @Override
      public void onError(Response<BaseBean<GetPrizeBean>> response) {
        super.onError(response);
        if (getView()!=null) {
          // Here a message equal to the http_20002 text becomes the "noWinner" marker.
          if (response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.http_20002))) {
            getView().showResult("noWinner");
          }else {
            getView().showResult(response.getException().getMessage());
          }
        }
      }
    });
  }

  public void loadMallHistory(Map<String, Object> params) {
    params.put("uid", integral.getUser().getId());
    // This onError does not call super.onError, so the base callback's own error handling is
    // skipped; an http_20002 message becomes "noHistory".
    model.loadLotteryHistory(params, new ToastDialogTypedCallback<BaseBean<MallHistoryBean>>() {
      @Override public void onSuccess(Response<BaseBean<MallHistoryBean>> response) {
        if (getView()!=null) {
          getView().showResult(response.body().data);
        }
      }
      @Override
      public void onError(Response<BaseBean<MallHistoryBean>> response) {
        if (getView()!=null) {
          if (response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.http_20002))) {
            getView().showResult("noHistory");
          }else {
            getView().showResult(response.getException().getMessage());
          }
        }
      }
    });
  }

  /**
   * Builds the history request from a type and a paging token; unlike loadMallHistory, errors pass
   * through raw with no "noHistory" mapping.
   */
  public void loadMallHistoryByType(String type,String token) {
    Map<String, Object> params = new HashMap<>();
    params.put("nextToken", token);
    params.put("type", type);
    params.put("uid", integral.getUser().getId());
    model.loadLotteryHistory(params, new TypedCallback<BaseBean<MallHistoryBean>>() {
      @Override public void onSuccess(Response<BaseBean<MallHistoryBean>> response) {
        if (getView()!=null) {
          getView().showResult(response.body().data);
        }
      }
      @Override
      public void onError(Response<BaseBean<MallHistoryBean>> response) {
        if (getView()!=null) {
          getView().showResult(response.getException().getMessage());
        }
      }
    });
  }

  /**
   * Same request as loadMallHistoryByType but with a caller-built map, and with the plain
   * TypedCallback rather than the toast-dialog one.
   */
  public void reloadMallHistory(Map<String,Object> params) {
    params.put("uid", integral.getUser().getId());
    model.loadLotteryHistory(params, new TypedCallback<BaseBean<MallHistoryBean>>() {
      @Override public void onSuccess(Response<BaseBean<MallHistoryBean>> response) {
        if (getView()!=null) {
          getView().showResult(response.body().data);
        }
      }

      @Override
      public void onError(Response<BaseBean<MallHistoryBean>> response) {
        if (getView()!=null) {
          getView().showResult(response.getException().getMessage());
        }
      }
    });
  }

  /**
   * Calls the joinMaterial endpoint with the caller's headers, yet parses the reply as
   * MallHistoryBean and hands the view only its list.
   */
  public void loadMallHistoryList(Map<String, Object> param, HttpHeaders headers) {
    param.put("uid", integral.getUser().getId());
    model.joinMaterial(param, headers, new ToastDialogTypedCallback<BaseBean<MallHistoryBean>>() {
      @Override public void onSuccess(Response<BaseBean<MallHistoryBean>> response) {
        if (getView()!=null) {
          getView().showResult(response.body().data.getList());
        }
      }
      @Override
      public void onError(Response<BaseBean<MallHistoryBean>> response) {
        super.onError(response);
        if (getView()!=null) {
          getView().showResult(response.getException().getMessage());
        }
      }
    });
  }

  public void loadPeriod(Map<String, Object> params) {
    params.put("uid", integral.getUser().getId());
    model.loadPeriodNumbers(params, new ToastDialogTypedCallback<BaseBean<PeriodBean>>() {
      @Override public void onSuccess(Response<BaseBean<PeriodBean>> response) {
        if (getView()!=null) {
          getView().showResult(response.body().data);
        }
      }
      @Override
      public void onError(Response<BaseBean<PeriodBean>> response) {
        super.onError(response);
        if (getView()!=null) {
          getView().showResult(response.getException().getMessage());
        }
      }
    });
  }

  /**
   * Also sets "platform" to "1" in the caller's map, overwriting any value it held, before sending
   * it with the given headers.
   */
  public void createOrder(Map<String, Object> params,HttpHeaders headers) {
    params.put("uid", integral.getUser().getId());
    params.put("platform", "1");
    model.createOrder(params, headers, new ToastDialogTypedCallback<BaseBean<CreatOrderBean>>() {
      @Override public void onSuccess(Response<BaseBean<CreatOrderBean>> response) {
        if (getView()!=null) {
          getView().showResult(response.body().data);
        }
      }
      @Override
      public void onError(Response<BaseBean<CreatOrderBean>> response) {
        // onError does not call super; a message equal to the localized http_30003 text becomes
        // the "30003" marker, and anything else passes through.
        if (response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.http_30003))) {
          if (getView()!=null) {
            getView().showResult("30003");
          }
        }else {
          if (getView()!=null) {
            getView().showResult(response.getException().getMessage());
          }
        }
      }
    });
  }


  /**
   * Same error mapping as createOrder: http_30003 becomes "30003", and other messages are shown as
   * they are.
   */
  public void loadOrderDetail(Map<String, Object> params) {
    params.put("uid", integral.getUser().getId());
    model.loadOrderDetail(params, new ToastDialogTypedCallback<BaseBean<OrderDetailBean>>() {
      @Override public void onSuccess(Response<BaseBean<OrderDetailBean>> response) {
        if (getView()!=null) getView().showResult(response.body().data);
      }
      @Override
      public void onError(Response<BaseBean<OrderDetailBean>> response) {
        if (response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.http_30003))) {
          if (getView()!=null) {
            getView().showResult("30003");
          }
        }else {
          if (getView()!=null) {
            getView().showResult(response.getException().getMessage());
          }
        }
      }
    });
  }


  /**
   * Submits through updateOrder; because data is typed Object, the success call always compiles to
   * the Object... overload, even when the value is a String at run time.
   */
  public void exchangeGift(Map<String, Object> params, HttpHeaders headers) {
    params.put("uid", integral.getUser().getId());
    model.updateOrder(params, headers, new ToastDialogTypedCallback<BaseBean<Object>>() {
      @Override public void onSuccess(Response<BaseBean<Object>> response) {
        if (getView()!=null) {
          getView().showResult(response.body().data);
        }
      }
      @Override
      public void onError(Response<BaseBean<Object>> response) {
        // Two messages are mapped in order: http_30003 gives "30003", then http_20005 gives
        // "20005"; any other message passes through unchanged.
        if (response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.http_30003))) {
          if (getView()!=null) {
            getView().showResult("30003");
          }
        }else if (response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.http_20005))) {
          if (getView()!=null) {
            getView().showResult("20005");
          }
        }else{
          if (getView()!=null) {
            getView().showResult(response.getException().getMessage());
          }
        }
      }
    });
  }



  /**
   * Pages gift orders by nextToken; http_30003 is checked before http_20002, which becomes
   * "emptyGiftHistory".
   */
  public void loadGiftHistory(String nextToken) {
    Map<String,Object> params = new HashMap<>();
    params.put("nextToken",nextToken);
    params.put("uid", integral.getUser().getId());
    model.loadGiftOrders(params,new TypedCallback<BaseBean<MallGiftHistoryBean>>() {
      @Override
      public void onSuccess(Response<BaseBean<MallGiftHistoryBean>> response) {
        if (getView()!=null) {
          getView().showResult(response.body().data);
        }
      }
      @Override
      public void onError(Response<BaseBean<MallGiftHistoryBean>> response) {
        if (response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.http_30003))) {
          if (getView()!=null) {
            getView().showResult("30003");
          }
        }else if (response.getException().getMessage().equals(MyApplication.getInstance().getResources().getString(R.string.http_20002))) {
          if (getView()!=null) {
            getView().showResult("emptyGiftHistory");
          }
        }else {
          if (getView()!=null) {
            getView().showResult(response.getException().getMessage());
          }
        }
      }
    });
  }

  /**
   * Builds a fresh map from the token, unlike reloadPointHistory, which extends the caller's map;
   * both report errors raw after the base handling.
   */
  public void loadPointHistory(String nextToken) {
    Map<String,Object> emptyParams = new HashMap<>();
    emptyParams.put("nextToken",nextToken);
    emptyParams.put("uid", integral.getUser().getId());
    model.loadPointHistory(emptyParams,new TypedCallback<BaseBean<MyPointHistoryBean>>() {
      @Override
      public void onSuccess(Response<BaseBean<MyPointHistoryBean>> response) {
        if (getView()!=null) getView().showResult(response.body().data);
      }

      @Override
      public void onError(Response<BaseBean<MyPointHistoryBean>> response) {
        super.onError(response);
        if (getView()!=null) {
          getView().showResult(response.getException().getMessage());
        }
      }
    });
  }

  public void reloadPointHistory(Map<String, Object> params) {
    params.put("uid", integral.getUser().getId());
    model.loadPointHistory(params,new TypedCallback<BaseBean<MyPointHistoryBean>>() {
      @Override
      public void onSuccess(Response<BaseBean<MyPointHistoryBean>> response) {
        if (getView()!=null) getView().showResult(response.body().data);
      }

      @Override
      public void onError(Response<BaseBean<MyPointHistoryBean>> response) {
        super.onError(response);
        if (getView()!=null) {
          getView().showResult(response.getException().getMessage());
        }
      }
    });
  }
}
