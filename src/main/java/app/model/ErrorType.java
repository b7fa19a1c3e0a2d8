package app.model;

import app.R;

/**
 * Enumeration for possible error type text and details view titles
 */
public enum ErrorType
{
	SERVER (R.string.error_server_problem_title),
	NO_CONNECTION (R.string.error_no_connection_title),
	XML_PARSING (R.string.error_xml_parsing_title),
	JSON_PARSING (R.string.error_xml_parsing_title),
	APPLICATION (R.string.error_application_error_title),
	UNKNOWN (R.string.error_unknown_title);
	
	ErrorType(int titleResource)
	{
	}
}
