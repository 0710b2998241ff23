/*
 * Shows a list of servers as recycled rows, each with a flag image loaded by Glide and a name, and
 * reports a tapped row's server to the listener given at construction.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ZenveLia.fastsecureVPNproxy.GetData.Vpn_Server;
import com.ZenveLia.fastsecureVPNproxy.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The server rows: flag and name. A click hands the row's server to the listener.
 */
public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ServerHolder> {
    /**
     * Read on every bind and count, so it must not be null; after changing or replacing it, the
     * adapter needs a notify call before the rows redraw.
     */
    public List<Vpn_Server.VPN_Data> serverList;
    public final Context context;
    public final ServerItemListener listener;

    public ServerAdapter(List<Vpn_Server.VPN_Data> serverList, Context context, ServerItemListener listener) {
        this.serverList = serverList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ServerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent's
        // layout params still apply to it.
        return new ServerHolder(LayoutInflater.from(context).inflate(R.layout.row_server, parent, false));
    }

    @Override
    public void onBindViewHolder(ServerHolder holder, int position) {
        Vpn_Server.VPN_Data server = serverList.get(position);
        holder.name.setText(server.getName());
        Glide.with(context).load(server.getImage()).into(holder.flag);
        // Set again on each bind, so a recycled row's click reports the server now bound to it,
        // not the one it showed before.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(server));
    }

    @Override
    public int getItemCount() {
        return serverList.size();
    }

    public interface ServerItemListener {
        void onItemClick(Vpn_Server.VPN_Data datum);
    }

    public static class ServerHolder extends RecyclerView.ViewHolder {
        public final ImageView flag;
        public final TextView name;

        public ServerHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.flag);
            name = itemView.findViewById(R.id.server_name);
        }
    }
}
