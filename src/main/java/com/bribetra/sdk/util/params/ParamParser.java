/*
 * Reads numeric ad parameters from HtmlParams under the short keys "d", "w" and "h" and converts
 * them with the standard Java number parsers, so a missing or malformed value surfaces as an
 * exception for the caller.
 */
package com.bribetra.sdk.util.params;

import com.bribetra.sdk.model.html.params.HtmlParams;

/**
 * Utilitaire de récupération des paramètres.
 */
public final class ParamParser {

    /**
     * Récupère la valeur associée au paramètre demandé.
     * Un RuntimeException est levé si le paramètre n'existe pas ou ne peut pas être convertit en long.
     *
     * @param params Paramètres HTML
     * @return Valeur
     */
    public static long parseDuration(HtmlParams params) {
        // Long.parseLong throws NumberFormatException for null or non-numeric text; "1500" yields
        // 1500.
        return Long.parseLong(params.get("d"));
    }

    /**
     * Récupère la valeur associée au paramètre demandé.
     * Un RuntimeException est levé si le paramètre n'existe pas ou ne peut pas être convertit en integer.
     *
     * @param params Paramètres HTML
     * @return Valeur
     */
    public static int parseWidth(HtmlParams params) {
        // A leading sign is accepted, so "-1" passes through unchanged; values outside the int
        // range throw.
        return Integer.parseInt(params.get("w"));
    }

    /**
     * Récupère la valeur associée au paramètre demandé.
     * Un RuntimeException est levé si le paramètre n'existe pas ou ne peut pas être convertit en integer.
     *
     * @param params Paramètres HTML
     * @return Valeur
     */
    public static int parseHeight(HtmlParams params) {
        return Integer.parseInt(params.get("h"));
    }

}
