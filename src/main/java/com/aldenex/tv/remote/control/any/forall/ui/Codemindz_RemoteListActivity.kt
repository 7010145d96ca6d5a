/*
 * Builds the brand list from a fixed table of label and activity-class pairs, shows it in a
 * RecyclerView and narrows it with a search field through the adapter's filter. A tap passes the
 * row's label and class name to openRemote. openRemote adds the label to the recents table through
 * the view model and then starts the remote by class name, or starts the not-found screen with
 * that name as an extra.
 */
package com.aldenex.tv.remote.control.any.forall.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.mymodels.ThemesCharastersModel
import com.aldenex.tv.remote.control.any.forall.mymodels.app_AllMessagesModels
import com.aldenex.tv.remote.control.any.forall.myremotes.*
import com.aldenex.tv.remote.control.any.forall.myremotes.live_main_tvs.*
import com.aldenex.tv.remote.control.any.forall.myremotes.more_tv.*
import com.aldenex.tv.remote.control.any.forall.myviewmodel.app_viewModelMaind
import com.aldenex.tv.remote.control.any.forall.remote_myadapters.ThemesCharactersAdapter

/**
 * Every IR remote of the app by brand, with a search field. A tap records the remote in the
 * recents table and opens it, or opens Codemindz_IRNotFound_DKU when the phone has no IR emitter.
 */
class Codemindz_RemoteListActivity : AppCompatActivity() {
    /**
     * Filled once in onCreate and never changed by the code shown here, so it stays the full list
     * in table order.
     */
    private val modelList: ArrayList<ThemesCharastersModel> = ArrayList()
    private var mAdapter: ThemesCharactersAdapter? = null
    var mainViewModel: app_viewModelMaind? = null

    /**
     * Recreating the activity builds a fresh list and adapter, since both live in this instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote_list)
        // The view model is made directly from the Application; the cast holds on Android, where
        // applicationContext is the app's Application object.
        mainViewModel = app_viewModelMaind(applicationContext as Application)

        // The label is the remote's name in the recents table (unique); the model's second field
        // carries the activity's fully qualified class name.
        for ((label, activity) in remotes) {
            // activity.name is the binary class name, for example the full name of LG_TV for "LG",
            // which Class.forName in openRemote resolves back to the same class.
            modelList.add(ThemesCharastersModel(label, activity.name))
        }
        mAdapter = ThemesCharactersAdapter(modelList, modelList)
        mAdapter!!.SetOnItemClickListener(object : ThemesCharactersAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, clickedText: ThemesCharastersModel) {
                // The handler uses the model it receives rather than a position. The !! throws if
                // either field is null, so every row must carry both a label and a class name.
                openRemote(clickedText.characterName!!, clickedText.characterImage!!)
            }
        })

        val recyclerView = findViewById<RecyclerView>(R.id.rv_remotes)
        // A default LinearLayoutManager lays the rows out in a single vertical column.
        recyclerView.layoutManager = LinearLayoutManager(this@Codemindz_RemoteListActivity)
        recyclerView.adapter = mAdapter

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // mAdapter is set earlier in onCreate, before this watcher is added, so the !! calls
            // here cannot meet null.
            override fun afterTextChanged(s: Editable?) {
                // The adapter's filter publishes an empty list for an empty query, so a cleared
                // field shows the whole list again here.
                if (s.isNullOrEmpty()) {
                    mAdapter!!.updateList(modelList)
                } else {
                    // Any non-empty text, even a single space, goes to the filter rather than
                    // restoring the list, because isNullOrEmpty does not trim.
                    mAdapter!!.filter.filter(s)
                }
            }
        })
    }

    /**
     * name is the brand label and className the activity's binary name, for example "Samsung" and
     * the full name of Samsung.
     */
    private fun openRemote(name: String, className: String) {
        // The lookup before the insert keeps one recents row per label, so tapping "Sony" three
        // times stores it once.
        if (!mainViewModel!!.findByName(name)) {
            mainViewModel!!.insert(app_AllMessagesModels(name, className))
        }
        // getSystemService gives null where the phone has no IR service.
        val mCIR = getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager?
        if (mCIR == null || !mCIR.hasIrEmitter()) {
            // Reached both on phones with no IR service and on ones whose service reports no
            // emitter; the recents row was already stored above either way.
            val intent = Intent(this@Codemindz_RemoteListActivity, Codemindz_IRNotFound_DKU::class.java)
            intent.putExtra("class_name", className)
            startActivity(intent)
        } else {
            // Class.forName throws ClassNotFoundException for a name that resolves to no class.
            // Names from the remotes table always resolve, since they come from Class.name.
            startActivity(Intent(this@Codemindz_RemoteListActivity, Class.forName(className)))
        }
    }

    /**
     * The order here is the order on screen. A brand with two remotes appears under two labels,
     * such as "Aiwa" and "Aiwa (all models)", each a separate recents row. A new remote needs a
     * pair whose class is an activity declared in the manifest, or startActivity fails.
     */
    companion object {
        // Brand label to remote activity, in alphabetical order of the label.
        private val remotes: List<Pair<String, Class<*>>> = listOf(
            "Acer" to Acer_Tv::class.java,
            "Admiral" to Admiral::class.java,
            "Aiwa" to AiwaTv::class.java,
            "Aiwa (all models)" to Aiwa_Tv::class.java,
            "Alba" to AlbaTv::class.java,
            "Altec Lansing" to Altec::class.java,
            "Apex" to Apex_Tv::class.java,
            "Arcelik" to ArceLik::class.java,
            "Asus" to Asus_Tv::class.java,
            "AudioSonic" to AudioSonic::class.java,
            "Audiovox" to AudioVox::class.java,
            "BBK" to BBK::class.java,
            "Blaupunkt" to BlaupunktTV::class.java,
            "Broksonic" to BroksonicTV::class.java,
            "Bush" to BushTv::class.java,
            "CCE" to CCE::class.java,
            "Celcus" to Celcus::class.java,
            "Celera" to CeleraTv::class.java,
            "Challenger" to ChallengerTV::class.java,
            "Challenger STB" to TVChallengerSTB::class.java,
            "Changhong" to ChanghongTV::class.java,
            "Coby" to CobyTv::class.java,
            "Colby" to ColbyTV::class.java,
            "Comcast STB" to Comcast_STB::class.java,
            "Condor" to CondorTV::class.java,
            "Continental" to Continental::class.java,
            "Daewoo" to DaewooTv::class.java,
            "Dell" to DellTv::class.java,
            "Denon" to DenonTV::class.java,
            "DEXP" to DEXP_TV::class.java,
            "Dick Smith" to DickSmithTv::class.java,
            "Dynex" to DynexTv::class.java,
            "Ecco" to Ecco::class.java,
            "EchoStar" to TVEchoStar::class.java,
            "Elekta" to Elekta::class.java,
            "Element" to ElementTv::class.java,
            "Elenberg" to ELENBERG_TV::class.java,
            "Emerson" to Emerson::class.java,
            "Fujitsu" to FujitsuTV::class.java,
            "Funai" to Funai::class.java,
            "GoldStar" to GoldStar::class.java,
            "Haier" to Haier::class.java,
            "Hisense" to TVHisense::class.java,
            "Hisense (all models)" to HiSennse::class.java,
            "Hitachi" to Hitachi_Tv::class.java,
            "Horizon STB" to Horizon_STB::class.java,
            "Humax" to TVHumax::class.java,
            "Hyundai" to HyndaiTv::class.java,
            "ILO" to ILO_TV::class.java,
            "Insignia" to Insignia::class.java,
            "iSymphony" to TVISymphony::class.java,
            "Jensen" to JensenTv::class.java,
            "JVC" to JVC::class.java,
            "Kendo" to Kendo::class.java,
            "Kogan" to KoganTV::class.java,
            "Kolin" to KolinTV::class.java,
            "Konka" to KonkaTV::class.java,
            "LG" to LG_TV::class.java,
            "Loewe" to Loweve::class.java,
            "Logik" to Logik::class.java,
            "Magnavox" to Magnavox::class.java,
            "Medion" to MedionActivity::class.java,
            "Micromax" to MicromaxTV::class.java,
            "Mitsai" to MitsaiTV::class.java,
            "Mitsubishi" to Mitsubshi::class.java,
            "Mystery" to MysteryTv::class.java,
            "NEC" to NECTv::class.java,
            "Nexus" to Nexus::class.java,
            "nFusion STB" to NFusionSTB::class.java,
            "Nikai" to Nikai::class.java,
            "Niko" to NikoTv::class.java,
            "Noblex" to Noblex::class.java,
            "OKI" to OKI::class.java,
            "Olevia" to OleviaTv::class.java,
            "Onida" to Onida::class.java,
            "Orange STB" to Orange_STB::class.java,
            "Orient" to Orient_TV::class.java,
            "Orient (all models)" to Orient::class.java,
            "Orion" to OrionTv::class.java,
            "Palsonic" to PalsonicTv::class.java,
            "Panasonic" to Panasonic::class.java,
            "Philco" to PhilcoTv::class.java,
            "Philips" to PhillipsTv::class.java,
            "Pioneer" to PioneerTv::class.java,
            "Polaroid" to PolaridTv::class.java,
            "Polytron" to PolyTron::class.java,
            "Prima" to Prima::class.java,
            "Promac" to Promac::class.java,
            "Proscan" to ProscanTv::class.java,
            "RCA" to RCATv::class.java,
            "REC" to REC::class.java,
            "Reliance STB" to Reliance_STB::class.java,
            "Rubin" to Rubin::class.java,
            "Samsung" to Samsung::class.java,
            "SEG" to SEG::class.java,
            "Sharp" to Sharp::class.java,
            "Sinotec" to Sinotec::class.java,
            "Skyworth" to SkyWorth::class.java,
            "Soniq" to Soniq::class.java,
            "Sony" to SonyTv::class.java,
            "Supra" to Supra::class.java,
            "Sylvania" to Sylvania::class.java,
            "Tata Sky" to TataSky::class.java,
            "TCL" to TCL::class.java,
            "Technika" to Technika::class.java,
            "Thomson" to Thompson::class.java,
            "UMC" to UMC::class.java,
            "Venturer" to VenturerTV::class.java,
            "Veon" to VeonTV::class.java,
            "Vestel" to VestelTV::class.java,
            "Videocon" to VideoCon::class.java,
            "Viore" to Viore::class.java,
            "Vivax" to VivaxTV::class.java,
            "Vizio" to VizioTv::class.java,
            "Wansa" to WansaTv::class.java,
            "Westinghouse" to WestingHouse::class.java,
            "Wharfedale" to Wharfadele::class.java,
            "Zenith" to Zenith::class.java
        )
    }
}
