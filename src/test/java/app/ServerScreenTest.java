/*
 * Robolectric tests of the server-picker screen, Act_Server: its search field, choosing a row
 * online and offline, and the back and arrow buttons. Before each test the static server list on
 * Act_Main is emptied and refilled with three named entries, and only then is the screen opened,
 * so the adapter starts from exactly those three. Assertions read the filtered list straight from
 * the adapter, in display order, and read toasts, finishing state and the result intent through
 * Robolectric shadows.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Main;
import com.ZenveLia.fastsecureVPNproxy.Activity.Act_Server;
import com.ZenveLia.fastsecureVPNproxy.GetData.Vpn_Server;
import com.ZenveLia.fastsecureVPNproxy.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.AppHarness;

@RunWith(RobolectricTestRunner.class)
public class ServerScreenTest {
    AppHarness harness;
    Act_Server screen;
    EditText search;

    @Before
    public void open() throws Exception {
        harness = new AppHarness();
        // The list is static, so clearing it keeps anything earlier code left there out of the
        // count of three the tests rely on.
        Act_Main.vpnServers.clear();
        for (String name : new String[]{"USA", "United Kingdom", "Germany"}) {
            Vpn_Server.VPN_Data server = new Vpn_Server.VPN_Data();
            server.setName(name);
            Act_Main.vpnServers.add(server);
        }
        screen = (Act_Server) harness.open(new Intent(harness.app, Act_Server.class));
        search = screen.findViewById(R.id.serch_edit);
    }

    /**
     * Names in the adapter's current serverList, in order, so list equality also checks order.
     */
    List<String> shown() {
        return screen.adapter.serverList.stream().map(Vpn_Server.VPN_Data::getName).collect(Collectors.toList());
    }

    @Test
    public void searchFiltersOnEveryKeystrokeAndRefusesALeadingSpace() {
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.server_list)).getAdapter().getItemCount());
        // Each append runs the search on its own: "U" keeps USA and United Kingdom and drops
        // Germany, then "Un" leaves only United Kingdom.
        search.append("U");
        assertEquals(List.of("USA", "United Kingdom"), shown());
        search.append("n");
        assertEquals(List.of("United Kingdom"), shown());
        // No name holds a space followed by g, so filtering on " g" would empty the list; the
        // one-item list staying put shows the text was refused, not filtered.
        search.setText(" g");
        assertEquals("Please enter text....", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("United Kingdom"), shown());
    }

    @Test
    public void choosingARowReturnsItOnlyWhenOnline() {
        ConnectivityManager cm = harness.app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        RecyclerView list = screen.findViewById(R.id.server_list);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Position 2 is Germany, the third seeded name; offline, the click must only toast and
        // keep the screen open.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("You have no internet connection.. !!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        shadowOf(cm).setActiveNetworkInfo(online);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Germany", ((Vpn_Server.VPN_Data) result.getSerializableExtra("selected_location")).getName());
    }

    @Test
    public void backClearsTheSearchFirstThenClosesLikeTheArrow() {
        search.setText("us");
        // With a filter active, back only clears the text, bringing back all three rows, and
        // leaves the screen open; the arrow then finishes it.
        screen.onBackPressed();
        assertEquals(List.of("", 3), List.of(search.getText().toString(), shown().size()));
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.icbak).performClick();
        assertTrue(screen.isFinishing());
    }
}
