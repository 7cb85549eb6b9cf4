/*
 * Gives script callers a local store of music records, held as LitePal MusicItem rows keyed by
 * tag_id. Each jsmethod_ reads its parameters from the module context and runs an upsert, lookup
 * or delete. The asynchronous methods answer through the successPublic and errorPulbic helpers,
 * which wrap results in a JSON object carrying a status flag. The _sync variants build a
 * ModuleResult and return it directly. Records are mapped field by field between JSON and
 * MusicItem using the same eleven keys in both directions; the JSON "id" is stored as tag_id and
 * returned as "id". All methods depend on LitePal having been initialized first.
 */
package com.dorrobex.litepal;

import android.text.TextUtils;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class DbArrayModule extends UZModule {
    public DbArrayModule(UZWebView webView) {
        super(webView);
    }

    /**
     * Upserts every element of the "data" array. An element whose id is missing or empty is
     * skipped without error. Missing fields other than id are stored as empty strings. The
     * callback reports success once, however many elements were skipped.
     */
    public void jsmethod_addOrUpdateItems(UZModuleContext moduleContext){
        JSONArray data = moduleContext.optJSONArray("data");
        if (data != null){
            for (int i = 0; i < data.length(); i++){
                JSONObject temp = data.optJSONObject(i);
                String id = temp.optString("id","");
                if (!TextUtils.isEmpty(id)){
                    String sid = temp.optString("sid","");
                    String title = temp.optString("title","");
                    String singer = temp.optString("singer","");
                    String stat = temp.optString("stat","");
                    String hits = temp.optString("hits","");
                    String money = temp.optString("money","");
                    String pic = temp.optString("pic","");
                    String src = temp.optString("src","");
                    String is_vip = temp.optString("is_vip","");
                    String text = temp.optString("text","");
                    MusicItem item = new MusicItem();
                    item.setTag_id(id);
                    item.setSid(sid);
                    item.setTitle(title);
                    item.setSinger(singer);
                    item.setStat(stat);
                    item.setHits(hits);
                    item.setMoney(money);
                    item.setPic(pic);
                    item.setSrc(src);
                    item.setIs_vip(is_vip);
                    item.setText(text);
                    // The upsert updates rows whose tag_id equals id and inserts a new row if none
                    // match. With two entries sharing id "7" in one call, the first inserts and
                    // the second overwrites it, so the last one wins.
                    item.saveOrUpdate("tag_id=?",id);
                }
            }
            this.successPublic(moduleContext);
        }else{
            // This branch runs when "data" is absent or is not a JSON array.
            this.errorPulbic(moduleContext,"data is null");
        }
    }

    /**
     * Looks up the first row with the given tag_id. When no row matches, the call still reports
     * success with an empty "data" object rather than an error, so callers must test for an empty
     * object.
     */
    public void jsmethod_getItemById(UZModuleContext moduleContext){
        String id = moduleContext.optString("id");
        if (TextUtils.isEmpty(id)){
            this.errorPulbic(moduleContext,"id is null");
        }else{
            JSONObject temp = new JSONObject();
            MusicItem item = DataSupport.where("tag_id = ?",id).findFirst(MusicItem.class);
            if (item == null){
                this.successPublic(moduleContext,"data",temp);
            }else{
                this.setJSONObject(temp,"id",item.getTag_id());
                this.setJSONObject(temp,"sid",item.getSid());
                this.setJSONObject(temp,"title",item.getTitle());
                this.setJSONObject(temp,"singer",item.getSinger());
                this.setJSONObject(temp,"stat",item.getStat());
                this.setJSONObject(temp,"hits",item.getHits());
                this.setJSONObject(temp,"money",item.getMoney());
                this.setJSONObject(temp,"pic",item.getPic());
                this.setJSONObject(temp,"src",item.getSrc());
                this.setJSONObject(temp,"is_vip",item.getIs_vip());
                this.setJSONObject(temp,"text",item.getText());
                this.successPublic(moduleContext,"data", temp);
            }
        }
    }

    /**
     * Synchronous form of the lookup. It never reports an error: an empty id and a missing row
     * both return an empty JSON object.
     */
    public ModuleResult jsmethod_getItemByIdSync_sync(UZModuleContext moduleContext){
        String id = moduleContext.optString("id");
        JSONObject temp = new JSONObject();
        ModuleResult result;
        if (TextUtils.isEmpty(id)){
            result = new ModuleResult(temp);
        }else{
            MusicItem item = DataSupport.where("tag_id = ?",id).findFirst(MusicItem.class);
            if (item == null){
                result = new ModuleResult(temp);
            }else{
                // A null field read from the row is not written, because setJSONObject puts a null
                // value, which leaves the key out. The caller therefore sees an absent key rather
                // than null.
                this.setJSONObject(temp,"id",item.getTag_id());
                this.setJSONObject(temp,"sid",item.getSid());
                this.setJSONObject(temp,"title",item.getTitle());
                this.setJSONObject(temp,"singer",item.getSinger());
                this.setJSONObject(temp,"stat",item.getStat());
                this.setJSONObject(temp,"hits",item.getHits());
                this.setJSONObject(temp,"money",item.getMoney());
                this.setJSONObject(temp,"pic",item.getPic());
                this.setJSONObject(temp,"src",item.getSrc());
                this.setJSONObject(temp,"is_vip",item.getIs_vip());
                this.setJSONObject(temp,"text",item.getText());
                result = new ModuleResult(temp);
            }
        }
        return result;
    }

    /**
     * Returns every stored row as an array of objects in the same shape as getItemById. An empty
     * table gives {"status":true,"data":[]}.
     */
    public void jsmethod_getItemsAll(UZModuleContext moduleContext){
        List<MusicItem> itemList = DataSupport.findAll(MusicItem.class);
        JSONArray data = new JSONArray();
        for (MusicItem item:itemList){
            JSONObject temp = new JSONObject();
            this.setJSONObject(temp,"id",item.getTag_id());
            this.setJSONObject(temp,"sid",item.getSid());
            this.setJSONObject(temp,"title",item.getTitle());
            this.setJSONObject(temp,"singer",item.getSinger());
            this.setJSONObject(temp,"stat",item.getStat());
            this.setJSONObject(temp,"hits",item.getHits());
            this.setJSONObject(temp,"money",item.getMoney());
            this.setJSONObject(temp,"pic",item.getPic());
            this.setJSONObject(temp,"src",item.getSrc());
            this.setJSONObject(temp,"is_vip",item.getIs_vip());
            this.setJSONObject(temp,"text",item.getText());
            data.put(temp);
        }
        this.successPublic(moduleContext,"data",data);
    }

    /**
     * Synchronous form of getItemsAll. It returns the bare array, not wrapped with a status flag.
     */
    public ModuleResult jsmethod_getItemsAllSync_sync(UZModuleContext moduleContext){
        List<MusicItem> itemList = DataSupport.findAll(MusicItem.class);
        JSONArray data = new JSONArray();
        for (MusicItem item:itemList){
            JSONObject temp = new JSONObject();
            this.setJSONObject(temp,"id",item.getTag_id());
            this.setJSONObject(temp,"sid",item.getSid());
            this.setJSONObject(temp,"title",item.getTitle());
            this.setJSONObject(temp,"singer",item.getSinger());
            this.setJSONObject(temp,"stat",item.getStat());
            this.setJSONObject(temp,"hits",item.getHits());
            this.setJSONObject(temp,"money",item.getMoney());
            this.setJSONObject(temp,"pic",item.getPic());
            this.setJSONObject(temp,"src",item.getSrc());
            this.setJSONObject(temp,"is_vip",item.getIs_vip());
            this.setJSONObject(temp,"text",item.getText());
            data.put(temp);
        }
        return new ModuleResult(data);
    }

    /**
     * Deletes the rows matching tag_id. The count returned by deleteAll is ignored, so deleting an
     * id that is not stored still reports success.
     */
    public void jsmethod_deleteItemById(UZModuleContext moduleContext){
        String id = moduleContext.optString("id");
        if (TextUtils.isEmpty(id)){
            this.errorPulbic(moduleContext,"id is null");
        }else{
            DataSupport.deleteAll(MusicItem.class, "tag_id = ? ", id);
            this.successPublic(moduleContext);
        }
    }

    /**
     * Removes every MusicItem row and then reports success.
     */
    public void jsmethod_deleteItemsAll(UZModuleContext moduleContext){
        DataSupport.deleteAll(MusicItem.class);
        this.successPublic(moduleContext);
    }

    /**
     * Produces {"status":true}.
     */
    public void successPublic(UZModuleContext moduleContext){
        this.successPublic(moduleContext,true);
    }

    public void successPublic(UZModuleContext moduleContext,boolean status){
        JSONObject ret = new JSONObject();
        try {
            ret.put("status",status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null){
            moduleContext.success(ret,false);
        }
    }
    /**
     * Passes null for key2, which the isEmpty check then skips, so only key1 is added.
     */
    public void successPublic(UZModuleContext moduleContext,String key1,Object value1){
        this.successPublic(moduleContext,key1,value1,null,null);
    }
    /**
     * A key that is null or empty is skipped along with its value. "status" is written first, so
     * passing "status" as key1 would overwrite it. For example, key1 "data" with an empty array
     * gives {"status":true,"data":[]}.
     */
    public void successPublic(UZModuleContext moduleContext,String key1,Object value1,String key2,Object value2){
        JSONObject ret = new JSONObject();
        try {
            ret.put("status",true);
            if (!TextUtils.isEmpty(key1)){
                ret.put(key1,value1);
            }
            if (!TextUtils.isEmpty(key2)){
                ret.put(key2,value2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null){
            moduleContext.success(ret,false);
        }
    }

    /**
     * A single String argument resolves to this overload, not to the key/value one. It yields
     * {"status":true,"evenType":evenType}.
     */
    public void successPublic(UZModuleContext moduleContext,String evenType){
        this.successPublic(moduleContext,evenType,null,null);
    }

    public void successPublic(UZModuleContext moduleContext,String evenType,String key1,Object value1){
        JSONObject ret = new JSONObject();

        try {
            ret.put("status",true);
            // org.json removes the key when the value is null, so a null evenType leaves the field
            // out.
            ret.put("evenType",evenType);
            if (!TextUtils.isEmpty(key1)){
                ret.put(key1,value1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null){
            moduleContext.success(ret,false);
        }
    }

    /**
     * Same payload as the evenType overload, but the caller chooses the boolean passed to success.
     */
    public void successPublic(UZModuleContext moduleContext,String evenType,boolean jsFlag){
        JSONObject ret = new JSONObject();

        try {
            ret.put("status",true);
            ret.put("evenType",evenType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null){
            moduleContext.success(ret,jsFlag);
        }
    }

    /**
     * The status goes in the first object and the message under "msg" in the second. Unlike the
     * success helpers, which pass false, this passes true as the last argument to error.
     */
    public void errorPulbic(UZModuleContext moduleContext,String message){
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();

        try {
            ret.put("status",false);
            err.put("msg",message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null){
            moduleContext.error(ret,err,true);
        }
    }

    /**
     * Same as the message-only form, with the numeric code added beside "msg".
     */
    public void errorPulbic(UZModuleContext moduleContext,int errcode,String message){
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();

        try {
            ret.put("status",false);
            err.put("code",errcode);
            err.put("msg",message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (moduleContext != null){
            moduleContext.error(ret,err,true);
        }
    }

    /**
     * Wraps JSONObject.put so callers need no try block. A null value removes the key rather than
     * storing JSON null, and any JSONException is only printed.
     */
    public void setJSONObject(JSONObject data,String key,Object value){
        try {
            data.put(key,value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
