/*
 * Wraps Android NFC foreground dispatch for an activity. initialize looks up the default adapter
 * and prepares tag-discovered and tech-discovered intent filters, after which
 * enableForegroundDispatch and disableForegroundDispatch route discovered tags to that activity
 * while it is in front. Each method that uses adapter first tests it for null, which covers
 * devices without NFC, calls before initialize and calls after release. initialize also makes sure
 * the Manufacturers and TagTypes singletons exist and fills reference tables of chip makers and
 * tag types. TagTechnologyReader extends the class with per-technology state.
 */
package nfc.reader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;

import nfc.reader.data.Manufacturers;
import nfc.reader.data.TagTypes;

public abstract class NfcForegroundHelper {

    /**
     * Null until initialize runs, when the device has no NFC adapter, and after release.
     */
    public NfcAdapter adapter;
    public IntentFilter[] intentFilters;
    /**
     * initialize sets this to null, and enableForegroundDispatch passes it on as it is.
     */
    public String[][] techLists;

    /**
     * In this class it is only ever cleared, by release.
     */
    public Tag lastTag;

    public NfcForegroundHelper() {
        new HashSet<>();
    }

    /**
     * Must run before the dispatch methods, which otherwise return without effect. It can be
     * called again; the singletons are created only when still null.
     */
    public void initialize(Context context) {

        // Setup the NFC intent filters for tag and technology discovery.
        IntentFilter[] filters = new IntentFilter[]{ new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED), new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED) };

        // Build the manufacturer and tag type tables; the lists are not kept.
        if (Manufacturers.instance == null) {
            Manufacturers.instance = new Manufacturers();
        }
        Manufacturers manufacturers = Manufacturers.instance;
        ArrayList<Manufacturers.Manufacturer> manufacturerList = new ArrayList<>();
        // Manufacturer is an inner class of Manufacturers, so each entry is built with
        // manufacturers.new and tied to that instance. Entries run in order from code 0 to 68,
        // each with a name and a country code.
        manufacturerList.add(manufacturers.new Manufacturer(0, "Not Specified", "Unknown"));
        manufacturerList.add(manufacturers.new Manufacturer(1, "Motorola", "UK"));
        manufacturerList.add(manufacturers.new Manufacturer(2, "STMicroelectronics SA", "FR"));
        manufacturerList.add(manufacturers.new Manufacturer(3, "Hitachi Ltd", "JP"));
        manufacturerList.add(manufacturers.new Manufacturer(4, "NXP Semiconductors", "DE"));
        manufacturerList.add(manufacturers.new Manufacturer(5, "Infineon Technologies AG", "DE"));
        manufacturerList.add(manufacturers.new Manufacturer(6, "Cylink", "US"));
        manufacturerList.add(manufacturers.new Manufacturer(7, "Texas Instruments Tag-it\u2122", "FR"));
        manufacturerList.add(manufacturers.new Manufacturer(8, "Fujitsu Limited", "JP"));
        manufacturerList.add(manufacturers.new Manufacturer(9, "Matsushita Electronics Corporation, Semiconductor Company", "JP"));
        manufacturerList.add(manufacturers.new Manufacturer(10, "NEC", "JP"));
        manufacturerList.add(manufacturers.new Manufacturer(11, "Oki Electric Industry Co Ltd", "JP"));
        manufacturerList.add(manufacturers.new Manufacturer(12, "Toshiba Corp", "JP"));
        manufacturerList.add(manufacturers.new Manufacturer(13, "Mitsubishi Electric Corp", "JP"));
        manufacturerList.add(manufacturers.new Manufacturer(14, "Samsung Electronics Co Ltd", "KR"));
        manufacturerList.add(manufacturers.new Manufacturer(15, "Hynix", "KR"));
        manufacturerList.add(manufacturers.new Manufacturer(16, "LG-Semiconductors Co Ltd", "KR"));
        manufacturerList.add(manufacturers.new Manufacturer(17, "Emosyn-EM Microelectronics", "US"));
        manufacturerList.add(manufacturers.new Manufacturer(18, "INSIDE Technology", "KR"));
        manufacturerList.add(manufacturers.new Manufacturer(19, "ORGA Kartensysteme GmbH", "DE"));
        manufacturerList.add(manufacturers.new Manufacturer(20, "Sharp Corporation", "JP"));
        manufacturerList.add(manufacturers.new Manufacturer(21, "ATMEL", "FR"));
        manufacturerList.add(manufacturers.new Manufacturer(22, "EM Microelectronic-Marin", "CH"));
        manufacturerList.add(manufacturers.new Manufacturer(23, "KSW Microtec GmbH", "DE"));
        manufacturerList.add(manufacturers.new Manufacturer(24, "ZMD AG", "DE"));
        manufacturerList.add(manufacturers.new Manufacturer(25, "XICOR Inc", "US"));
        manufacturerList.add(manufacturers.new Manufacturer(26, "Sony Corporation", "JP"));
        manufacturerList.add(manufacturers.new Manufacturer(27, "Malaysia Microelectronic Solutions Sdn Bhd", "MY"));
        manufacturerList.add(manufacturers.new Manufacturer(28, "Emosyn", "US"));
        manufacturerList.add(manufacturers.new Manufacturer(29, "Shanghai Fudan Microelectronics Co Ltd", "CN"));
        manufacturerList.add(manufacturers.new Manufacturer(30, "Magellan Technology Pty Limited", "AU"));
        manufacturerList.add(manufacturers.new Manufacturer(31, "Melexis NV BO", "CH"));
        manufacturerList.add(manufacturers.new Manufacturer(32, "Renesas Technology Corp", "JP"));
        manufacturerList.add(manufacturers.new Manufacturer(33, "TAGSYS", "FR"));
        manufacturerList.add(manufacturers.new Manufacturer(34, "Transcore", "US"));
        manufacturerList.add(manufacturers.new Manufacturer(35, "Shanghai Belling Corp Ltd", "CN"));
        manufacturerList.add(manufacturers.new Manufacturer(36, "Masktech Germany GmbH", "DE"));
        manufacturerList.add(manufacturers.new Manufacturer(37, "Innovision Research and Technology Plc", "UK"));
        manufacturerList.add(manufacturers.new Manufacturer(38, "Hitachi ULSI Systems Co Ltd", "JP"));
        manufacturerList.add(manufacturers.new Manufacturer(39, "Cypak AB", "SE"));
        manufacturerList.add(manufacturers.new Manufacturer(40, "Ricoh", "JP"));
        manufacturerList.add(manufacturers.new Manufacturer(41, "ASK", "FR"));
        manufacturerList.add(manufacturers.new Manufacturer(42, "Unicore Microsystems LLC", "RU"));
        manufacturerList.add(manufacturers.new Manufacturer(43, "Dallas semiconductor/Maxim", "US"));
        manufacturerList.add(manufacturers.new Manufacturer(44, "Impinj Inc", "US"));
        manufacturerList.add(manufacturers.new Manufacturer(45, "RightPlug Alliance", "US"));
        manufacturerList.add(manufacturers.new Manufacturer(46, "Broadcom Corporation", "US"));
        manufacturerList.add(manufacturers.new Manufacturer(47, "MStar Semiconductor Inc", "TW"));
        manufacturerList.add(manufacturers.new Manufacturer(48, "BeeDar Technology Inc", "US"));
        manufacturerList.add(manufacturers.new Manufacturer(49, "RFIDsec", "DK"));
        manufacturerList.add(manufacturers.new Manufacturer(50, "Schweizer Electronic AG", "DE"));
        manufacturerList.add(manufacturers.new Manufacturer(51, "AMIC Technology Corp", "TW"));
        manufacturerList.add(manufacturers.new Manufacturer(52, "Mikron JSC", "RU"));
        manufacturerList.add(manufacturers.new Manufacturer(53, "Fraunhofer Institute for Photonic Microsystems", "DE"));
        manufacturerList.add(manufacturers.new Manufacturer(54, "IDS Microship AG", "US"));
        manufacturerList.add(manufacturers.new Manufacturer(55, "AHMT Microelectronic Ltd", "CH"));
        manufacturerList.add(manufacturers.new Manufacturer(56, "Silicon Craft Technology", "TH"));
        manufacturerList.add(manufacturers.new Manufacturer(57, "Advanced Film Device Inc.", "JP"));
        manufacturerList.add(manufacturers.new Manufacturer(58, "Nitecrest Ltd", "UK"));
        manufacturerList.add(manufacturers.new Manufacturer(59, "Verayo Inc.", "US"));
        manufacturerList.add(manufacturers.new Manufacturer(60, "HID Global", "US"));
        manufacturerList.add(manufacturers.new Manufacturer(61, "Productivity Engineering Gmbh", "DE"));
        manufacturerList.add(manufacturers.new Manufacturer(62, "Austriamicrosystems AG (reserved)", "AT"));
        manufacturerList.add(manufacturers.new Manufacturer(63, "Gemalto SA", "FR"));
        manufacturerList.add(manufacturers.new Manufacturer(64, "Renesas Electronics Corporation", "JP"));
        manufacturerList.add(manufacturers.new Manufacturer(65, "3Alogics Inc", "KR"));
        manufacturerList.add(manufacturers.new Manufacturer(66, "Top TroniQ Asia Limited", "HK"));
        manufacturerList.add(manufacturers.new Manufacturer(67, "Gentag Inc", "KR"));
        manufacturerList.add(manufacturers.new Manufacturer(68, "Hynix", "US"));
        if (TagTypes.instance == null) {
            TagTypes.instance = new TagTypes();
        }
        TagTypes tagTypes = TagTypes.instance;
        ArrayList<TagTypes.TagType> tagTypeList = new ArrayList<>();
        // Five entries, Type 1 to Type 5, each given eight strings: technology, standard, data
        // rate, memory sizes, access mode, a Low to High rating and example chips.
        tagTypeList.add(tagTypes.new TagType("Type 1", "NFC-A", "ISO/IEC 14443-3 A", "106 kbit/sec", "454 Bytes", "Read/Write",
                "Low", "Broadcom Topaz"));
        tagTypeList.add(tagTypes.new TagType("Type 2", "NFC-A", "ISO/IEC 14443-3 A", "106 kbit/sec", "48/128/144/504/888/1904 bytes",
                "Read/Write or Read-only", "Low",
                "NXP Mifare Ultralight, NXP Mifare Ultralight C, NXP NTAG 21s (F), NXP NTAG I2C"));
        tagTypeList.add(tagTypes.new TagType("Type 3", "NFC-F", "JIS 6319-4", "212 kbit/sec", "1/4/9 KBytes", "Read/Write or Read-only",
                "High", "Sony Felica"));
        tagTypeList.add(tagTypes.new TagType("Type 4", "NFC-A/B", "ISO/IEC 14443-4 Smart Card", "106 - 424 kbit/sec",
                "2/4/8/106/144 KBytes", "Read/Write or Read-only", "Medium/High",
                "NXP DESfire, NXP SmartMX with JCOP, ST Microelectronics"));
        tagTypeList.add(tagTypes.new TagType("Type 5", "NFC-V", "ISO/IEC 15693", "6.62 - 26.48 kbit/sec", "32/112/128/160/256 KBytes",
                "Read/Write", "Low/Medium",
                "NXP ICODE SLI(x), Texas Instruments Tag-It, HF-I, EM423x, ST Microelectronics"));

        // getDefaultAdapter returns null on devices without NFC, which is how adapter can be null
        // right after initialize.
        this.adapter = NfcAdapter.getDefaultAdapter(context);
        this.intentFilters = filters;
        this.techLists = null;
    }

    /**
     * adapter.isEnabled reports whether NFC is currently switched on in the system settings.
     */
    public boolean isNfcEnabled(){
        if (adapter==null) {
            Log.e("c", "NfcWrapper implementation not available.");
            return false;
        } else {
            return adapter.isEnabled();
        }
    }

    /**
     * Android accepts this only while the activity is in the foreground, so it belongs in
     * onResume, with disableForegroundDispatch in onPause.
     */
    public void enableForegroundDispatch(Activity activity) {

        if (adapter==null) {
            return;
        }

        // Holding the lock keeps enable and disable calls on one helper from running at the same
        // time.
        synchronized (this) {
            // The intent targets the activity's own class; SINGLE_TOP makes a discovered tag reach
            // the running instance through onNewIntent instead of starting a new one.
            Intent launchIntent = new Intent(activity, activity.getClass());
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 together with FLAG_CANCEL_CURRENT replaces any PendingIntent left
            // from an earlier enable call.
            PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            adapter.enableForegroundDispatch(activity, pendingIntent, intentFilters, techLists);
        }

    }

    public void disableForegroundDispatch(Activity activity) {
        if (adapter==null) {
            return;
        }

        synchronized (this) {
            // Stops routing tags to this activity; like enabling, it has to run while the activity
            // is still in the foreground.
            adapter.disableForegroundDispatch(activity);
        }
    }

    /**
     * Makes no adapter call, so disableForegroundDispatch should run first if dispatch is active.
     * Afterwards the dispatch methods do nothing and isNfcEnabled returns false until initialize
     * runs again.
     */
    public void release() {
        lastTag = null;
        adapter = null;
    }
}
