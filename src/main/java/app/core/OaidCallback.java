package app.core;

/** Receives the OAID once MyApplication has it ("" when it could not be read). */
public interface OaidCallback {
    void onOaidObtained(String oaid);
}
