/*
 * Supplies the Turkish text for a license-acceptance dialog and its console version as a
 * ListResourceBundle, which the standard ResourceBundle lookup picks for a Turkish locale by the
 * _tr suffix. getContents hands the library one static table of key/value pairs, and callers then
 * fetch entries by key: accept, decline and print for buttons, the declined messages for the
 * confirmation step, and the cli entries for text-mode prompts that take 1, 2 or 99 as input. Some
 * values are numbers held as strings, such as the font sizes and assumed font width and height, so
 * readers must parse them.
 */
package com.ibm.lex.lap.res;

import java.util.ListResourceBundle;

/**
 * Each row of contents must be a two-element array whose first element is the String key; every
 * value here is a String, so getString can read any entry.
 */
public class LapResource_tr extends ListResourceBundle {

    /**
     * Turkish contents of the resource file.
     */
    static final Object[][] contents = {
        {"winfontSize", "10"}, 
        {"unixfontSize", "12"}, 
        {"title", "Yazılım Lisans Sözleşmesi"}, 
        {"heading", "Programı kullanmadan önce lütfen ekteki lisans sözleşmesini dikkatle okuyun. Aşağıda \"Kabul Et\" düğmesini seçerek ya da Program'ı kullanarak, bu sözleşmenin koşullarını kabul etmiş olursunuz. \"Reddet\" seçeneğini tıklatırsanız, kuruluş tamamlanmayacak ve Program'ı kullanamayacaksınız. "},
        {"accept", "Kabul Et"}, 
        {"decline", "Reddet"}, 
        {"print", "Yazdır"}, 
        {"yes", "Evet"}, 
        {"no", "Hayır"}, 
        {"language.toggle", "Türkçe"}, 
        {"declinedMsgA", "Lisans sözleşmesini reddetmeyi seçtiniz. Kuruluş tamamlanmadı.  Kuruluşu daha sonra yeniden başlatabilir ya da Program'ı, Program'ı aldığınız üçüncü şahısa (IBM ya da yetkili satıcısı) iade edebilir ve geri ödeme talep edebilirsiniz. "}, 
        {"declinedMsgB", "Lisans sözleşmesini gerçekten reddetmek istiyor musunuz?"}, 
        {"clilangmsg", "Yazılım Lisans Sözleşmesi\n"}, 
        {"clilang2msg", "Lütfen tercih ettiğiniz dilin numarasını girin.\n"}, 
        {"climsg1", "Yazılım Lisans Sözleşmesi"}, 
        {"climsg2", "Lisans sözleşmesini ekranınızda görüntülemek için Enter tuşuna basın. Lütfen Program'ı kurmadan önce sözleşmeyi dikkatle okuyun. Sözleşmeyi okuduktan sonra, size bu sözleşmeyi kabul etme ya da reddetme seçeneği sunulacaktır. Sözleşmeyi reddetmeyi seçerseniz, kuruluş tamamlanmayacak ve Program'ı kullanamayacaksınız. \n"}, 
        {"clicontmsg", "Lisans sözleşmesini görüntülemeye devam etmek için Enter tuşuna basın ya da sözleşmeyi kabul etmek için 1, reddetmek için 2 ya da önceki ekrana dönmek için 99 girin.\n"}, 
        {"clicfmmsg", "Lisans sözleşmesini reddetmeyi seçtiniz. Programın kuruluşu sona erdirilecektir. Lisans sözleşmesini reddetmek istediğinizden eminseniz, doğrulamak için yeniden 2 girin. Tersi durumda, lisans sözleşmesini kabul etmek için 1 ya da sözleşmeyi okumaya devam etmek için Enter tuşuna basın. \n"}, 
        {"cliaccmsg", "Lisans sözleşmesini görüntülemeyi tamamladınız. Sözleşmeyi kabul etmek için 1 ya da reddetmek için 2 girin. Sözleşmeyi reddetmeyi seçerseniz, kuruluş tamamlanmayacak ve Program'ı kullanamayacaksınız.\n"}, 
        {"assumedFontWidth", "10"}, 
        {"assumedFontHeight", "16"}, 

        {"iswi_heading_key", "Lütfen aşağıdaki lisans sözleşmesini dikkatle okuyun."},
        {"iswi_accept_key", "Lisans sözleşmesinin koşullarını kabul ediyorum"},
        {"iswi_decline_key", "Lisans sözleşmesinin koşullarını kabul etmiyorum"},
        {"English", "1. Çekçe \n"},
        {"clilangname", "2. Türkçe\n"},
        {"print_error_msg_key_a", "Bir yazıcı hatası oluştu. Lisans Sözleşmesi yazdırılmayacak. "},
        {"print_error_msg_key_b", "Lisans Kabul Süreci'ne dönmek için 'Tamam' düğmesini tıklatın."},
        {"view_non_ibm_key", "IBM dışı ürünlere ilişkin lisansların koşullarını okuyun."},
        {"iswi_accept_with_non_ibm_key", "IBM ve IBM dışı ürünlere ilişkin lisansların koşullarını kabul ediyorum."}
    };

    /**
     * The notice is a private constant kept outside contents, so it cannot be looked up by key
     * through the bundle.
     */
    private static final String copyright_notice = "Licensed Materials - Property of IBM (c) Copyright IBM Corp. YEAR     All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Get the contents of the resource file.
     * 
     * @return contents of the file
     * @see java.util.ListResourceBundle#getContents()
     */
    public Object[][] getContents() {
        // The same static array is returned on each call rather than a copy, so a caller that
        // changed it would change the table for every user of this class.
        return contents;
    }
}
