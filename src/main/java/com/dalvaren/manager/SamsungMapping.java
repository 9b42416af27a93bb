package com.dalvaren.manager;

import com.dalvaren.fragment.ReglageFragment;
import com.dalvaren.lib.Sender;

import java.util.ArrayList;
import java.util.List;

/**
 * The command of each key for the saved settings, read when the map is made: the key's name for
 * the TV's network remote in Wi-Fi mode, its IR pattern in the chosen code set in IR mode.
 */
public class SamsungMapping {
	private static final int FREQUENCY = 38000;

	private boolean irMode;
	private String irConfig;

	/**
	 * Until a connection is chosen, IR is used where the phone has an emitter.
	 */
	public SamsungMapping() {
		TeleCommandeManager manager = TeleCommandeManager.getInstance(null);
		String connection = manager.getPrefs(ReglageFragment.PREF_NAME, "connection");
		if ("1".equals(connection) || "".equals(connection)) {
			irMode = manager.isIrCompatible();
		} else {
			irMode = ReglageFragment.IR.equals(connection);
		}
		irConfig = manager.getPrefs(ReglageFragment.PREF_NAME, ReglageFragment.IR);
	}

	public boolean isIRMode() {
		return irMode;
	}

	/**
	 * A Sender for the TV the last search found.
	 */
	public Sender getSender() {
		TeleCommandeManager manager = TeleCommandeManager.getInstance(null);
		return new Sender(manager.getTvIp(), manager.getWifiIp(), manager.getAppName());
	}

	private String key(String name, int code) {
		return irMode ? irPattern(code) : name;
	}

	/**
	 * The Samsung IR frame of a key code, in carrier cycles: the header, the custom code 0x07
	 * twice, the key code and its complement, each byte low bit first, then the stop burst.
	 * samsung1 gives "frequency,cycles,...", samsung2 the same frame in Pronto hex and samsung3
	 * the frame sent twice.
	 */
	String irPattern(int code) {
		List bursts = new ArrayList();
		bursts.add(172);
		bursts.add(171);
		int[] bytes = { 0x07, 0x07, code, ~code & 0xFF };
		for (int b : bytes) {
			for (int bit = 0; bit < 8; bit++) {
				bursts.add(21);
				bursts.add(((b >> bit) & 1) == 1 ? 64 : 21);
			}
		}
		bursts.add(21);
		bursts.add(1673);
		if (ReglageFragment.IR_CONFIG_2.equals(irConfig)) {
			String pronto = String.format("0000 006D %04X 0000", bursts.size() / 2);
			for (Object burst : bursts) {
				pronto += String.format(" %04X", burst);
			}
			return pronto;
		}
		String frame = "";
		for (Object burst : bursts) {
			frame += "," + burst;
		}
		return FREQUENCY + frame + (ReglageFragment.IR_CONFIG_3.equals(irConfig) ? frame : "");
	}

	public String getMenu() {
		return key("KEY_MENU", 0x1A);
	}

	public String getExit() {
		return key("KEY_EXIT", 0x2D);
	}

	public String getInfo() {
		return key("KEY_INFO", 0x1F);
	}

	public String getOptions() {
		return key("KEY_TOOLS", 0x4B);
	}

	public String getReturn() {
		return key("KEY_RETURN", 0x58);
	}

	public String getArrowUp() {
		return key("KEY_UP", 0x60);
	}

	public String getArrowLeft() {
		return key("KEY_LEFT", 0x65);
	}

	public String getArrowOk() {
		return key("KEY_ENTER", 0x68);
	}

	public String getArrowRight() {
		return key("KEY_RIGHT", 0x62);
	}

	public String getArrowDown() {
		return key("KEY_DOWN", 0x61);
	}

	public String getrButton() {
		return key("KEY_RED", 0x6C);
	}

	public String getgButton() {
		return key("KEY_GREEN", 0x14);
	}

	public String getyButton() {
		return key("KEY_YELLOW", 0x15);
	}

	public String getbButton() {
		return key("KEY_CYAN", 0x16);
	}

	public String getChainePlus() {
		return key("KEY_CHUP", 0x12);
	}

	public String getChaineMoins() {
		return key("KEY_CHDOWN", 0x10);
	}

	public String getVolumePlus() {
		return key("KEY_VOLUP", 0x07);
	}

	public String getVolumeMoins() {
		return key("KEY_VOLDOWN", 0x0B);
	}

	public String getVolumeMute() {
		return key("KEY_MUTE", 0x0F);
	}

	public String getGuide() {
		return key("KEY_GUIDE", 0x4F);
	}

	public String getSource() {
		return key("KEY_SOURCE", 0x01);
	}

	public String getRecord() {
		return key("KEY_REC", 0x49);
	}

	public String getPlay() {
		return key("KEY_PLAY", 0x47);
	}

	public String getPause() {
		return key("KEY_PAUSE", 0x4A);
	}

	public String getStop() {
		return key("KEY_STOP", 0x46);
	}

	public String getOff() {
		return key("KEY_POWEROFF", 0x02);
	}

	public String getBackward() {
		return key("KEY_REWIND", 0x45);
	}

	public String getForward() {
		return key("KEY_FF", 0x48);
	}

	public String getPad1() {
		return key("KEY_1", 0x04);
	}

	public String getPad2() {
		return key("KEY_2", 0x05);
	}

	public String getPad3() {
		return key("KEY_3", 0x06);
	}

	public String getPad4() {
		return key("KEY_4", 0x08);
	}

	public String getPad5() {
		return key("KEY_5", 0x09);
	}

	public String getPad6() {
		return key("KEY_6", 0x0A);
	}

	public String getPad7() {
		return key("KEY_7", 0x0C);
	}

	public String getPad8() {
		return key("KEY_8", 0x0D);
	}

	public String getPad9() {
		return key("KEY_9", 0x0E);
	}

	public String getPad0() {
		return key("KEY_0", 0x11);
	}
}
