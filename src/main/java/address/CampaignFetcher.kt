package address

/** The address screens' name for the auth screens' form helpers (country picker, keyboard). */
typealias CampaignFetcher = CountryPicker
