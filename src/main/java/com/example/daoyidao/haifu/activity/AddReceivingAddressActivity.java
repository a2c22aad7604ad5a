/*
 * Shows a form for adding a new delivery address or editing an existing one, then sends it to the
 * server as a JSON body. The intent's typeId picks the mode: 1 fills the fields from extras and
 * saves with a PUT that carries the address id, and any other value starts with empty fields and
 * saves with a POST. Tapping the region text loads a province, city and area tree, either from a
 * cached JSON string in preferences or from a GET request. The tree is then flattened into
 * index-aligned lists that feed a three-column picker. The picker's selection fills the province,
 * city and area ids and the checkbox sets the defaults flag, and both save requests read those
 * values.
 */
package com.example.daoyidao.haifu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.daoyidao.haifu.BaseActivity;
import com.example.daoyidao.haifu.R;
import com.example.daoyidao.haifu.app.AppContext;
import com.example.daoyidao.haifu.bean.AddressSaveReturn;
import com.example.daoyidao.haifu.bean.AreaBean;
import com.example.daoyidao.haifu.bean.CityBean;
import com.example.daoyidao.haifu.bean.HeadBean;
import com.example.daoyidao.haifu.bean.JsonBean;
import com.example.daoyidao.haifu.utils.BeanUtils;
import com.example.daoyidao.haifu.utils.StringUtils;
import com.example.daoyidao.haifu.utils.ToastUtil;
import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;
import com.example.daoyidao.haifu.utils.myokhttp.response.JsonResponseHandler;
import com.example.daoyidao.haifu.view.ClearEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddReceivingAddressActivity extends BaseActivity {
    @BindView(R.id.head_return)
    Button head_return;
    @BindView(R.id.head_title)
    TextView head_title;
    @BindView(R.id.head_text)
    TextView head_text;
    @BindView(R.id.register_select_text)
    TextView register_select_text;
    @BindView(R.id.nickname)
    ClearEditText nickname;
    @BindView(R.id.user_phone)
    ClearEditText user_phone;
    @BindView(R.id.detailed_address)
    ClearEditText detailed_address;
    @BindView(R.id.all_checkBox)
    CheckBox all_checkBox;
    /**
     * Holders for the intent extras that edit mode copies into the form; the save requests read
     * the widgets, not these fields.
     */
    private String Nickname;
    private String contactMobile;
    private Double isChecked;
    private String Provincial;
    private String address;
    private String id;
    /**
     * Default-address flag sent as defaults: the checkbox listener sets 1 when checked and 2 when
     * unchecked, and it starts at 2 to match the unchecked box in add mode.
     */
    private int defaults=2;
    /**
     * Province, city and area hold the region ids as strings once the picker is used; the save
     * requests send them as they stand.
     */
    private String province;
    /**
     * Raw defaults extra from the intent; a missing extra reads as 1, which shows the box checked.
     */
    private int defaultsExtra;
    private String city;
    private String area;
    private MyOkHttp mMyOkhttp;
    private PromptDialog promptDialog;
    private String TAG=AddReceivingAddressActivity.class.getSimpleName();
    AppContext app = AppContext.getInstance();
    /**
     * The bean lists keep the name and id for each region, and the three string lists keep only
     * the names at the same indices, so a picker position [i][c][d] finds its id in the bean
     * lists.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<CityBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean>>> options3Items = new ArrayList<>();
    private ArrayList<String> Provincestr=new ArrayList<>();//省字符串
    private ArrayList<ArrayList<String>> Citystr=new ArrayList<>();//市字符串
    private ArrayList<ArrayList<ArrayList<String>>> Areastr=new ArrayList<>();//区字符串
    /**
     * Mode switch: 1 means edit, any other value means add; initListView overwrites this initial 2
     * from the intent.
     */
    private int typeId=2;
    /**
     * Cached region JSON, or the four-letter text "null" when the preference is absent, which is
     * the value the region click handler tests for.
     */
    String value=null;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_receiving_address);
        ButterKnife.bind(this);
        mMyOkhttp = AppContext.getInstance().getMyOkHttp();
        // The cache is read once here; a later tap on the region text reuses this snapshot.
        SharedPreferences preferences = getSharedPreferences("Address", MODE_PRIVATE);
         value = preferences.getString("AddressData","null");
        initListView();
    }
    /**
     * Fills the form for the chosen mode and wires the header, region text and checkbox listeners;
     * the checkbox listener is attached last, so the setChecked calls above it neither show a
     * toast nor change defaults.
     */
    private void initListView() {

        Intent getIntent = getIntent();
        // When the extra is missing the default is 1, so such an intent opens in edit mode.
        typeId = getIntent.getIntExtra("typeId",1);
        Nickname = getIntent.getStringExtra("nickname");
        contactMobile = getIntent.getStringExtra("contactMobile");
        Provincial = getIntent.getStringExtra("Provincial");
        // 修改时先用原地址的省市区, 重新选择后换成选中的
        province = getIntent.getStringExtra("province");
        city = getIntent.getStringExtra("city");
        area = getIntent.getStringExtra("area");
        address = getIntent.getStringExtra("address");
        defaultsExtra = getIntent.getIntExtra("defaults",1);
        id = getIntent.getStringExtra("id");
        if(typeId==1){
            nickname.setText(Nickname);
            user_phone.setText(contactMobile);
            register_select_text.setText(Provincial);
            detailed_address.setText(address);
            // Defaults takes the raw extra, so saving without touching the box keeps the old
            // value. The box shows unchecked only for 2 and checked for any other number.
            defaults = defaultsExtra;
            if(defaultsExtra==2){
                all_checkBox.setChecked(false);
            }else{
                all_checkBox.setChecked(true);
            }
        }else {
            nickname.setText("");
            user_phone.setText("");
            register_select_text.setText("");
            detailed_address.setText("");
            all_checkBox.setChecked(false);
        }


        head_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title and save label are set the same way in both modes.
        head_title.setText("添加收货地址");
        head_text.setText("保存");
        head_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both modes run the same checks in the same order, and the first empty or invalid
                // field shows its toast and stops. Only a form that passes every check reaches the
                // network call, which is the one part that differs between the branches.
                if(typeId == 1){
                    if(StringUtils.isEmpty(nickname.getText().toString())){
                        ToastUtil.showShort(AddReceivingAddressActivity.this,"请输入联系人!");
                    }else if( StringUtils.isEmpty(user_phone.getText().toString())){
                        ToastUtil.showShort(AddReceivingAddressActivity.this,"请输入手机号码!");
                    }else if( !StringUtils.validateMobileNO(user_phone.getText().toString())){
                        ToastUtil.showShort(AddReceivingAddressActivity.this,"手机号码不正确!");
                    }else if( StringUtils.isEmpty(register_select_text.getText().toString())){
                        ToastUtil.showShort(AddReceivingAddressActivity.this,"选择地址不能为空!");
                    }else if( StringUtils.isEmpty(detailed_address.getText().toString())){
                        ToastUtil.showShort(AddReceivingAddressActivity.this,"详细地址不能为空!");
                    }else{
                        ReviseAddressData();
                    }
                }else {
                    if(StringUtils.isEmpty(nickname.getText().toString())){
                        ToastUtil.showShort(AddReceivingAddressActivity.this,"请输入联系人!");
                    }else if( StringUtils.isEmpty(user_phone.getText().toString())){
                        ToastUtil.showShort(AddReceivingAddressActivity.this,"请输入手机号码!");
                    }else if( !StringUtils.validateMobileNO(user_phone.getText().toString())){
                        ToastUtil.showShort(AddReceivingAddressActivity.this,"手机号码不正确!");
                    }else if( StringUtils.isEmpty(register_select_text.getText().toString())){
                        ToastUtil.showShort(AddReceivingAddressActivity.this,"选择地址不能为空!");
                    }else if( StringUtils.isEmpty(detailed_address.getText().toString())){
                        ToastUtil.showShort(AddReceivingAddressActivity.this,"详细地址不能为空!");
                    }else{
                        PreserveAddressData();
                    }
                }
            }
        });
        register_select_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cached payload is parsed and used without a request, but only when its code is
                // "200". With no cache the list is fetched from the server.
                if(!value.equals("null")){
                    HeadBean headBean = BeanUtils.json2Bean(value, HeadBean.class);
                    if(headBean.code.equals("200")) {
                        initJsonData(headBean.data);
                    }else {
                        ToastUtil.showShort(AddReceivingAddressActivity.this,"地址加载失败,请重试!");
                    }
                }else {
                    AddressData();
                }
            }
        });
        all_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                 // Flips defaults between 1 and 2 to match the box; the toast only reports the
                 // change.
                 if(isChecked){
                     ToastUtil.showShort(AddReceivingAddressActivity.this,"设置默认地址!");
                     defaults=1;
                 }else {
                     ToastUtil.showShort(AddReceivingAddressActivity.this,"取消默认地址!");
                     defaults=2;
                 }
            }
        });
    }
    //修改地址
    private void ReviseAddressData() {
        // A new dialog is created for each request and made non-dismissible by touch; every
        // response callback dismisses it.
        promptDialog=new PromptDialog(this);
        promptDialog.showLoading("修改中");
        promptDialog.getDefaultBuilder().touchAble(false);
        String url ="https://client.api.shop.example/member/address/update";
        String authHeader;
        // The bearer token comes from the logged-in user. With no user the Authorization header is
        // sent as an empty string.
        if(app.userBean != null){
            authHeader = "Bearer " + app.userBean.token;
        }else{
            authHeader = "";
        }
        Map<String,String> params = new HashMap<>( );
        // The update body carries the address id from the intent, along with every field the add
        // request also sends.
        params.put("id", id);
        params.put("contactMobile", user_phone.getText().toString()+"");
        params.put("contactPeople", nickname.getText().toString()+"");
        // These ids come from the picker if it was used, or else from the intent extras the form
        // was opened with.
        params.put("province", ""+province+"");
        params.put("city", ""+city+"");
        params.put("area", ""+area+"");
        params.put("address", detailed_address.getText().toString()+"");
        params.put("defaults",""+defaults+"");
        System.out.println(" 手机:"+user_phone.getText().toString()+" 省份:"+province+" 市:"+city+"  区:"+area+" 详细地址:"+detailed_address.getText().toString()+"  地址默认不默认:"+defaults);
        Gson gson = new Gson();
        // Gson turns the map into a flat JSON object of strings, so a defaults value of 1 is sent
        // as "1".
        String s = gson.toJson(params);
        System.out.println("++++++++！！！！！   "+s);
        mMyOkhttp.put().url(url).addHeader("Authorization",authHeader).jsonParams(s).tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        AddressSaveReturn saveReturn = BeanUtils.json2Bean(response.toString(), AddressSaveReturn.class);
                        // Code "200" closes the screen. Code "401" opens EntryActivity, clears the
                        // stored user and profile data and shows the server's message. Any other
                        // code shows a generic failure toast.
                        if (saveReturn.code.equals("200")){
                            ToastUtil.showShort(AddReceivingAddressActivity.this,"修改地址成功!");
                            finish();
                        }else if (saveReturn.code.equals("401")){
                            Intent intent = new Intent(AddReceivingAddressActivity.this, EntryActivity.class);
                            startActivity(intent);
                            AppContext app = AppContext.getInstance();
                            app.UserInfologout();
                            app.PersonalProfileInfologout();
                            ToastUtil.showShort(AddReceivingAddressActivity.this,saveReturn.message);
                        } else {
                            promptDialog.dismissImmediately();
                            ToastUtil.showShort(AddReceivingAddressActivity.this,"修改地址失败!");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        ToastUtil.showShort(AddReceivingAddressActivity.this,"与服务器断开连接！");
                    }
                });

    }

    //保存地址
    private void PreserveAddressData() {
        // Same flow as the update method, but it uses POST, sends no id, and has no separate 401
        // case, so any non-200 code shows the generic failure toast.
        promptDialog=new PromptDialog(this);
        promptDialog.showLoading("保存中");
        promptDialog.getDefaultBuilder().touchAble(false);
        String url ="https://client.api.shop.example/member/address/save";
        String authHeader;
        if(app.userBean != null){
            authHeader = "Bearer " + app.userBean.token;
        }else{
            authHeader = "";
        }
        Map<String,String> params = new HashMap<>( );
        params.put("contactMobile", user_phone.getText().toString()+"");
        params.put("contactPeople", nickname.getText().toString()+"");
        params.put("province", ""+province+"");
        params.put("city", ""+city+"");
        params.put("area", ""+area+"");
        params.put("address", detailed_address.getText().toString()+"");
        params.put("defaults",""+defaults+"");
        System.out.println(" 手机:"+user_phone.getText().toString()+" 省份:"+province+" 市:"+city+"  区:"+area+" 详细地址:"+detailed_address.getText().toString()+"  地址默认不默认:"+defaults);
        Gson gson = new Gson();
        String s = gson.toJson(params);
        System.out.println("++++++++！！！！！   "+s);
        mMyOkhttp.post().url(url).addHeader("Authorization",authHeader).jsonParams(s).tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        AddressSaveReturn saveReturn = BeanUtils.json2Bean(response.toString(), AddressSaveReturn.class);
                        if (saveReturn.code.equals("200")){
                            ToastUtil.showShort(AddReceivingAddressActivity.this,"添加地址成功!");
                            finish();
                        } else {
                            promptDialog.dismissImmediately();
                            ToastUtil.showShort(AddReceivingAddressActivity.this,"添加地址失败!");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        ToastUtil.showShort(AddReceivingAddressActivity.this,"与服务器断开连接！");
                    }
                });

    }

    //选择地址
    private void AddressData() {
        // Fetches the region tree with a plain GET and no Authorization header. On a "200" reply
        // it opens the picker right away through initJsonData.
        promptDialog=new PromptDialog(this);
        promptDialog.showLoading("加载中");
        promptDialog.getDefaultBuilder().touchAble(false);
        String url ="http://client.api.shop.example/sys/area/list";

        mMyOkhttp.get().url(url).tag(this)
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONObject:" + response);
                        // The JSON object is parsed into HeadBean; its data list is the province
                        // list that initJsonData walks.
                        HeadBean headBean = BeanUtils.json2Bean(response.toString(), HeadBean.class);
                        if (headBean.code.equals("200")){
                            initJsonData(headBean.data);
                        }else {
                            promptDialog.dismissImmediately();
                            ToastUtil.showShort(AddReceivingAddressActivity.this,"地址加载失败,请重试!");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONArray response) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onSuccess JSONArray:" + response);
                    }
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        promptDialog.dismissImmediately();
                        Log.d(TAG, "doPost onFailure:" + error_msg);
                        ToastUtil.showShort(AddReceivingAddressActivity.this,"与服务器断开连接！");
                    }
                });

    }

    /**
     * Walks provinces, then cities, then areas, and at each level builds a bean list and a name
     * list in the same order. For example, a first province with two cities, the second city
     * having three areas, gives options2Items.get(0).size() == 2 and Areastr.get(0).get(1).size()
     * == 3.
     */
    private void initJsonData(ArrayList<JsonBean> jsonBean) {//解析数据

        //清空上次加载的数据，避免重复
        options1Items.clear();
        options2Items.clear();
        options3Items.clear();
        Provincestr.clear();
        Citystr.clear();
        Areastr.clear();

        /**
         * 添加省份数据
         */
        for (int i=0;i<jsonBean.size();i++){//遍历省份
            // The new bean keeps only the name and id; the nested city list is read from the
            // source bean below.
            JsonBean provinceBean = new JsonBean(jsonBean.get(i).name,jsonBean.get(i).id);
            options1Items.add(provinceBean);
            Provincestr.add(jsonBean.get(i).name);
            ArrayList<CityBean> cityList = new ArrayList<>();//该省的城市列表（第二级）

            ArrayList<String> cityStr = new ArrayList<>();
            ArrayList<ArrayList<AreaBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            ArrayList<ArrayList<String>> options3Items_str = new ArrayList<>();
            for (int c=0; c<jsonBean.get(i).cityList.size(); c++){//遍历该省份的所有城市
                CityBean city= new CityBean(
                        jsonBean.get(i).cityList.get(c).name,
                        jsonBean.get(i).cityList.get(c).id);
                cityList.add(city);
                cityStr.add(jsonBean.get(i).cityList.get(c).name);


                ArrayList<AreaBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                ArrayList<String> areaBeanstr = new ArrayList<>();

                    // Each city's area list is read from its aeraList field.
                    for(int d=0;d<jsonBean.get(i).cityList.get(c).aeraList.size();d++){//该城市对应地区所有数据
                        AreaBean areaBean = new AreaBean(
                                jsonBean.get(i).cityList.get(c).aeraList.get(d).name,
                                jsonBean.get(i).cityList.get(c).aeraList.get(d).id);

                        City_AreaList.add(areaBean);
                        areaBeanstr.add(jsonBean.get(i).cityList.get(c).aeraList.get(d).name);
                    }

                // The area lists are added even when empty, so every city has an entry at its
                // index and the third picker column stays aligned with the second.
                options3Items_str.add(areaBeanstr);
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

                /**
                 * 添加城市数据
                 */
            options2Items.add(cityList);
            Citystr.add(cityStr);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
            Areastr.add(options3Items_str);
        }

        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).name
                        + options2Items.get(options1).get(options2).name
                        + options3Items.get(options1).get(options2).get(options3).name;
                // The selected ids replace the values that edit mode took from the intent, and the
                // save requests send them as strings.
                province=options1Items.get(options1).id+"";
                city=options2Items.get(options1).get(options2).id+"";
                area=options3Items.get(options1).get(options2).get(options3).id+"";
                Toast.makeText(AddReceivingAddressActivity.this, tx, Toast.LENGTH_SHORT).show();
                register_select_text.setText(tx);

            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        // The linked form of setPicker makes the city and area columns follow the current province
        // and city selection, which is why the lists must share indices.
        pvOptions.setPicker(Provincestr, Citystr, Areastr);//三级选择器
        pvOptions.show();
    }
}
