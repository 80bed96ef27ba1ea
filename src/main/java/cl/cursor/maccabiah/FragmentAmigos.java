/*
 * Shows the signed-in user's friend requests and friends, and lets the user send a new friend
 * request by email. onCreateView inflates the layout, binds an empty FriendRequestsAdapter to the
 * list and asks the server for the request lists of the userId stored in the default shared
 * preferences. The callback then fills the adapter with grouped sections. onStart builds the
 * progress dialog and wires the send button, which relies on the views onCreateView has already
 * found. The sender's email for a new request is read from the "userName" preference.
 */
package cl.cursor.maccabiah;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cl.cursor.maccabiah.adapter.FriendRequestsAdapter;
import cl.cursor.maccabiah.models.FriendHeader;
import cl.cursor.maccabiah.models.FriendInfo;
import cl.cursor.maccabiah.models.FriendsRequests;
import cl.cursor.maccabiah.ws.ResponseStatus;
import cl.cursor.maccabiah.ws.ServerApiClient;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentAmigos extends Fragment {
    private EditText                friendEmail;
    private Button                  btnRequestFriend;
    private ProgressDialog          pgDialog;
    private FriendRequestsAdapter   adapter;
    private ListView                listAmigos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_amigos, container, false);
        listAmigos = (ListView) root.findViewById(R.id.amigos_friendlist);
        friendEmail = (EditText) root.findViewById(R.id.amigo_email);
        btnRequestFriend = (Button) root.findViewById(R.id.btn_solicitar_amistad);

        // The adapter starts empty and receives header rows, pending and sent requests, and
        // FriendInfo rows, all in one list, once the server answers.
        adapter     = new FriendRequestsAdapter(getActivity(),new ArrayList<>());

        listAmigos.setAdapter(adapter);
        // If no "userId" has been stored, getLong returns the default 0 and the lists are
        // requested for id 0.
        Long userId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getLong("userId", 0);
        // The call is asynchronous, so the fragment returns its view at once and the rows appear
        // only when the callback runs.
        ServerApiClient.getServerApiClient(getActivity()).getUserFriendRequestsList(userId,new Callback<FriendsRequests>() {
            @Override
            public void success(FriendsRequests data, Response response) {
                // The sections are added in a fixed order: pending, sent, friends. A header is
                // added only for a non-empty section, so 0 pending, 2 sent and 3 friends give 7
                // rows: "Solicitudes Enviadas", 2 sent, "Amigos", 3 friends.
                if(data.pendientes.size() > 0)
                    adapter.add(new FriendHeader("Solicitudes Pendientes"));
                for(FriendsRequests.RequestPendiente pend : data.pendientes){
                    adapter.add(pend);
                }
                if(data.enviadas.size() > 0)
                    adapter.add(new FriendHeader("Solicitudes Enviadas"));
                for(FriendsRequests.RequestEnviadas env : data.enviadas){
                    adapter.add(env);
                }
                if(data.amigos.size() > 0)
                    adapter.add(new FriendHeader("Amigos"));
                // Friends arrive as plain strings and are wrapped in FriendInfo so they can share
                // the adapter with the other row types.
                for(String amigo : data.amigos){
                    adapter.add(new FriendInfo(amigo));
                }

                // The list is notified once, after every section has been added.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // isAdded keeps the error dialog from being built after the fragment has left its
                // activity, when getActivity would give no usable context.
                if (isAdded())
                    new AlertDialog.Builder(getActivity()).setTitle("Error").setMessage(error.getMessage())
                            .setPositiveButton("Aceptar", null).show();
            }
        });

        return root;
    }

    @Override
    public void onStart(){
        super.onStart();

        // A new progress dialog is created on each start. The click callbacks below show and
        // dismiss this shared field.
        pgDialog = new ProgressDialog(getActivity());
        pgDialog.setIndeterminate(true);
        pgDialog.setMessage("Cargando");

        btnRequestFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field sends nothing and shows no dialog. Text made only of spaces still
                // passes this check and is sent.
                if(friendEmail.getText().length() != 0){
                    pgDialog.show();
                    SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    String emailTo = friendEmail.getText().toString();
                    // If "userName" is missing, the request goes out with an empty sender string.
                    String emailFrom = userPrefs.getString("userName","");
                    ServerApiClient.getServerApiClient(getActivity()).sendFriendRequest(emailFrom,emailTo, new Callback<ResponseStatus>() {
                        @Override
                        public void success(ResponseStatus resStatus, Response response) {
                            // The progress dialog is closed first, so the result dialog does not
                            // appear underneath it.
                            pgDialog.dismiss();
                            // The server's status flag only chooses the title, "Informacion" or
                            // "Error". The text shown is resStatus.msg in both cases.
                            AlertDialog alert = new AlertDialog.Builder(getActivity()).
                                    setTitle(resStatus.status ? "Informacion" : "Error").
                                    setMessage(resStatus.msg).
                                    setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                            alert.show();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // This path covers transport or HTTP failures, where there is no
                            // ResponseStatus, so the RetrofitError message is shown instead.
                            pgDialog.dismiss();
                            AlertDialog alert = new AlertDialog.Builder(getActivity()).
                                    setTitle("Error").
                                    setMessage(error.getMessage()).
                                    setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create();
                            alert.show();
                        }
                    });
                }
            }
        });

    }
}
