/*
 * Gathers device details, sends them to a server, and acts on the server's reply. On
 * onCreateReport it reads every system property from getprop and the lines of /proc/cpuinfo into
 * one list. It then connects BoxSymbolClient and uploads the list as a single string, whatever the
 * connection outcome. Only a successful connect adds the version and is_box_symbol entries. The
 * reply's operation type decides whether nothing happens, a non-cancelable dialog is shown on the
 * stored context, or the process exits.
 */
package com.eltator.logreport.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.eltator.gamesdk.data.source.business.BusinessRepository;
import com.eltator.gamesdk.data.source.business.Contract;
import com.eltator.gamesdk.logreport.impl.AbstractReporter;
import com.eltator.gamesdk.net.model.BoxSymbolBean;
import com.google.gson.Gson;
import com.zx.symbol.BoxSymbolClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 盒子识别
 */
public class BoxSymbol extends AbstractReporter {

    /**
     * Set in onCreateReport and read later, inside the upload callback, as the dialog's context;
     * it is null before onCreateReport runs.
     */
    Context context;
    private boolean isInit;

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        super.onCreateReport(context, savedInstanceState);
        this.context = context;
        boxSymbol();
    }

    @Override
    public void onLauncherCreateReport(Activity activity) {
        super.onLauncherCreateReport(activity);

    }

    private void boxSymbol() {
        // This mutable list is shared with the connection callbacks below, which may append to it
        // before uploading.
        final ArrayList<String> props = props();
        final ArrayList<String> cpuinfo = cpuInfo();
        // All cpuinfo lines go in as one entry. For example, lines "a" and "b" become "cpuinfo=[a,
        // b]".
        if (!cpuinfo.isEmpty()) {
            props.add("cpuinfo=" + Arrays.toString(cpuinfo.toArray()));
        }
        BoxSymbolClient.connect(context, new BoxSymbolClient.BoxSymbolCallback() {
            @Override
            public void onConnected(long version) {

                // These two entries are added only on a successful connect, so a disconnect or
                // connect error uploads the list without them.
                props.add("box_symbol_version=" + version);
                props.add("is_box_symbol=" + BoxSymbolClient.isBoxSymbol());

                // Arrays.toString joins the entries as "[k1=v1, k2=v2]", and that exact string is
                // what the server receives.
                upload(Arrays.toString(props.toArray()));
            }

            @Override
            public void onDisconnected() {
                upload(Arrays.toString(props.toArray()));

                Log.i("BoxSymbol", "onDisconnected");

            }

            @Override
            public void onConnectError() {
                upload(Arrays.toString(props.toArray()));

                Log.i("BoxSymbol", "onConnectError");

            }
        });
    }

    private void upload(String s) {
        BusinessRepository.provide()
                .uploadCloudBoxSymbol(s, new Contract.CloudBoxSymbolBack() {
                    @Override
                    public void onSuccess(BoxSymbolBean dataV2) {
                        Log.i("BoxSymbol", new Gson().toJson(dataV2));

                        // Operation types other than pass, fbLogin and quit are only logged.
                        switch (dataV2.getData().getOperation().getType()) {
                            case "pass":
                                break;
                            case "fbLogin":
                                // This dialog is built on the activity that onCreateReport was given.
                                new AlertDialog.Builder(context)
                                        .setTitle("提示")
                                        .setMessage(dataV2.getErrorMessage())
                                        .setCancelable(false)
                                        .create()
                                        .show();
                                break;
                            case "quit":
                                Log.i("BoxSymbol", dataV2.getErrorMessage());
                                // Ends the whole process with status 0 right after logging the
                                // server's message.
                                System.exit(0);
                                break;
                            default:
                                Log.i("BoxSymbol", new Gson().toJson(dataV2));
                                break;
                        }
                    }

                    @Override
                    public void onDataNotAvailable(int code, String message, String data) {
                        // On failure there is no operation to act on, so no dialog is shown and no
                        // exit happens.
                        Log.i("BoxSymbol", code + "," + message);
                    }
                });
    }

    /**
     * Runs getprop and keeps each line of the form "[key]: [value]" as "key=value". For example,
     * "[ro.x]: [1]" becomes "ro.x=1". Lines that don't match are dropped, including those with an
     * empty key or value, because both groups need at least one character. An IOException returns
     * whatever was collected so far, possibly nothing.
     */
    private ArrayList<String> props() {
        ArrayList<String> props = new ArrayList<>();
        try {
            Pattern re = Pattern.compile("\\[(.+)\\]: \\[(.+)\\]");
            Process process = new ProcessBuilder("getprop").start();
            final Scanner scanner = new Scanner(process.getInputStream());
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                Matcher matcher;
                if ((matcher = re.matcher(line)).matches()) {
                    String key = matcher.group(1);
                    String value = matcher.group(2);
                    props.add(key + "=" + value);
                }
            }
            scanner.close();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return props;
    }

    /**
     * Reads /proc/cpuinfo through a cat process, one list entry per line. On IOException it
     * returns the lines read so far, which may be none.
     */
    private static ArrayList<String> cpuInfo() {
        ArrayList<String> out = new ArrayList<>();
        try {
            Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                out.add(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out;
    }

    private static String existSpecialFile() {
        File data = new File("/data");
        ArrayList<String> files = new ArrayList<String>();
        if (data.exists()) {
            File[] files1 = data.listFiles();
            if (files1 != null && files1.length > 0) {
                for (File file : files1) {
                    if (file.isFile()) {
                        files.add(file.getName());
                    }
                }
            } else {
                return "";
            }
        }
        return Arrays.toString(files.toArray());
    }
}
